/*
 * Lists voice clips with a title, duration and action icon, and plays a clip when its play button
 * is tapped. One player instance and one running animation are shared by all rows. Each tap first
 * resets the previous animation, then either stops playback if the same row is tapped while
 * playing, or stops any other clip, starts this row's animation, registers a finish callback that
 * resets it and streams the clip. lastPosition records the last tapped row, so a second tap on it
 * acts as a toggle.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.record.VoiceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imkit.bean.DzhBean;

import java.util.List;

public class VoiceListAdapter extends BaseQuickAdapter<DzhBean.DataBean.VoiceBean, BaseViewHolder> {

    /**
     * Layout position of the row last tapped; it starts at -1, so the first tap never matches a
     * row.
     */
    private int lastPosition = -1;
    /**
     * Wave animation of the row started last, shared so a tap on any row can stop it; null until
     * the first playback.
     */
    private AnimationDrawable voiceAnimation;
    boolean mIsPick = false;

    /**
     * Player obtained once in the constructor and used by every row, with stopPlay called before
     * each startPlay.
     */
    private VoiceManager voiceManager;

    public VoiceListAdapter(int layoutResId, List<DzhBean.DataBean.VoiceBean> data, boolean isPick) {
        super(layoutResId, data);
        mIsPick = isPick;
        voiceManager = VoiceManager.getInstance(mContext);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DzhBean.DataBean.VoiceBean item) {

        if (mIsPick) {
            helper.setImageResource(R.id.iv_delete, R.drawable.select);
        } else {
            helper.setImageResource(R.id.iv_delete, R.drawable.delete);
        }

        helper.setText(R.id.tv_duration, item.getVoicetime() + "s");
        helper.setText(R.id.tv_title, item.getVoicetitle());


        helper.addOnClickListener(R.id.iv_delete);

        // The listener is set again on each bind; the position is read from the holder at tap
        // time, while the clip path comes from the item captured at bind time.
        helper.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting frame 0 leaves the previous row's icon on its idle frame instead of
                // mid-animation.
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                }

                Log.e(TAG, "onItemChildClick: ");
                // Tapping the row that is playing only stops it, and its animation was already
                // reset above; for example, tapping row 2 twice stops on the second tap.
                if (voiceManager.isPlaying() && lastPosition == helper.getLayoutPosition()) {
                    voiceManager.stopPlay();
                } else {
                    voiceManager.stopPlay();
                    // The view's background must be an AnimationDrawable, or this cast fails at
                    // tap time.
                    voiceAnimation = (AnimationDrawable) ((ImageView) helper.getView(R.id.iv_voice)).getBackground();
                    voiceAnimation.start();

                    // The listener is replaced on each new playback; only playFinish acts,
                    // resetting whichever animation is current.
                    voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                        @Override
                        public void playStart() {

                        }

                        @Override
                        public void playFinish() {
                            if (voiceAnimation != null) {
                                voiceAnimation.stop();
                                voiceAnimation.selectDrawable(0);
                            }
                        }

                        @Override
                        public void playDoing(long position, String length) {

                        }

                        @Override
                        public void voiceTotalLength(long totalLength, String convertedTime) {

                        }

                        @Override
                        public void playPause() {
                        }
                    });
                    voiceManager.startPlay("https://www.app-host.example/" + item.getVoiceurl());
                }

                // Recorded in both branches, so after a stop, another tap on the same row starts
                // it again because isPlaying is then false.
                lastPosition = helper.getLayoutPosition();
            }
        });
    }
}
