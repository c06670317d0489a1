/*
 * 打招呼语音, in TextListFragment's shape: bt_record starts and stops a recording, the title is
 * asked, then the file is uploaded and added (type "1"); rows play and delete, or in pick mode
 * return the voice to the activity as the "voice" extra.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.TuPianBean;
import cn.ixladex.qixiyuan.record.VoiceManager;
import cn.ixladex.qixiyuan.ui.adapter.VoiceListAdapter;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.bean.DzhBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioListFragment extends BaseFragment {

    /**
     * Status line under the record button; the recorder callbacks rewrite it with the elapsed time
     * and reset it when recording ends or fails.
     */
    private TextView tv_record;
    private RecyclerView mRecyclerView;
    private VoiceListAdapter mAdapter;
    /**
     * Replaced by the server's list on each load; the click handler indexes into this field, so it
     * must be the same list the current adapter shows.
     */
    private List<DzhBean.DataBean.VoiceBean> mList = new ArrayList<>();
    /**
     * Obtained through getInstance, so it is shared: this fragment sets its record listener on
     * each start and clears it in onDestroyView.
     */
    private VoiceManager mVoiceManager;

    @Override
    protected void onClick(View v, int id) {
        // A tap starts recording, and a tap while recording stops it.
        if (id == R.id.bt_record) {
            if (mVoiceManager.isRecording()) {
                mVoiceManager.stopVoiceRecord();
            } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission, this tap only asks for it with request code 100 and does
                // not start recording; a later tap starts it once the permission is granted.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            } else {
                startRecord();
            }
        }
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        // Read from the arguments so that a fragment re-created by the system through the empty
        // constructor keeps its mode; missing arguments mean browse mode.
        mIsPick = getArguments() != null && getArguments().getBoolean("mIsPick");
        findView(R.id.bt_record, true);
        tv_record = findView(R.id.tv_record);
        mRecyclerView = findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Taken here, before any tap, because onClick and onDestroyView both use it without a null
        // check.
        mVoiceManager = VoiceManager.getInstance(getContext());
        // The adapter is only created when this load succeeds.
        getData();
    }

    private void startRecord() {
        // Stops playback first, so a greeting is not playing while recording runs.
        mVoiceManager.stopPlay();
        // The listener is set again on each start because onDestroyView clears it on the shared
        // manager.
        mVoiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recDoing(long time, String strTime) {
                // strTime is the manager's formatted elapsed time, shown together with the
                // tap-to-stop hint.
                tv_record.setText("正在录音 " + strTime + "，点击结束");
            }

            @Override
            public void recPause(String str) {
                tv_record.setText("点击录制打招呼语音");
                showToast(str);
            }

            @Override
            public void recFinish(long length, String strLength, String path) {
                tv_record.setText("点击录制打招呼语音");
                // The path and length are passed on unchanged, and the length later becomes the
                // voicetime field of the Add request.
                askTitle(path, length);
            }
        });
        // A failed start resets this through recPause.
        tv_record.setText("正在录音，点击结束");
        // Every recording writes to the same voice.m4a in the cache directory, replacing the
        // previous file.
        mVoiceManager.startVoiceRecord(new File(getContext().getCacheDir(), "voice.m4a").getAbsolutePath());
    }

    private void askTitle(final String path, final long length) {
        new XPopup.Builder(getContext()).asInputConfirm("请输入录音标题", "", null, "请输入",
                new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // Only the trimmed text is checked and sent: "  hi " uploads as "hi",
                        // while input of only spaces gives the toast and no upload.
                        if (text.trim().equals("")) {
                            showToast("请输入标题");
                        } else {
                            uploadVoice(path, length, text.trim());
                        }
                    }
                }, null, R.layout.input_confirm_layout).show();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The user id stored in Hawk decides whose greetings are listed.
        map.put("userid", Hawk.get("userid"));
        HttpUtils.postHttpMessage("https://www.app.example/api/userautosay/list", map, DzhBean.class, new RequestCallBack<DzhBean>() {
            @Override
            public void requestSuccess(DzhBean bean) {
                // Code 1 is success; any other code shows the server message and leaves the
                // current list and adapter as they were.
                if (bean.getCode() == 1) {
                    mList = bean.getData().getVoice();
                    // A new adapter is built and attached on every successful load, replacing the
                    // old one, with the pick flag passed on.
                    mAdapter = new VoiceListAdapter(R.layout.item_voice_list, mList, mIsPick);
                    mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // In pick mode the same child view returns the item; in browse mode
                            // it deletes the item.
                            if (view.getId() == R.id.iv_delete) {
                                if (mIsPick) {
                                    // The chosen VoiceBean goes back under the voice extra and the
                                    // host activity finishes, so the screen closes here.
                                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("voice", mList.get(position)));
                                    getActivity().finish();
                                } else {
                                    // Deletion goes by the item's server id, not by the row
                                    // position.
                                    deleteVoice(mList.get(position).getId());
                                }
                            }
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                    View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
                    TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
                    tv_empty.setText("暂无打招呼录音哦");
                    mAdapter.setEmptyView(emptyView);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String message, int code) {
                showToast(message);
            }
        });
    }

    /**
     * Deletes the greeting and clears the stored bulk-greeting choices that held it.
     */
    private void deleteVoice(final int id) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as decimal text; for example, 42 becomes "42".
        map.put("autosay_id", id + "");
        HttpUtils.postHttpMessage("https://www.app.example/api/userautosay/del", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                if (bean.getCode() == 1) {
                    // Each stored choice is cleared only when its id equals the deleted one, so a
                    // different greeting picked there stays.
                    for (String key : new String[]{"pldzh_voice", "yjqf_voice"}) {
                        DzhBean.DataBean.VoiceBean voice = Hawk.get(key, null);
                        if (voice != null && voice.getId() == id) {
                            Hawk.put(key, null);
                        }
                    }
                    // Reloads from the server instead of removing the row locally, so positions in
                    // mList match the new adapter.
                    getData();
                }
                // Runs on success and failure alike, so the server message shows either way.
                showToast(bean.getMsg());
            }

            @Override
            public void requestError(String message, int code) {
                showToast(message);
            }
        });
    }

    /**
     * Uploads the recorded file, then adds it as a voice greeting (type "1").
     */
    private void uploadVoice(String path, final long length, final String title) {
        // An empty message makes the base class show its default loading text, and every exit
        // below dismisses the dialog.
        showLoadingDialog("");
        HttpUtils.upLoadPic("https://www.app.example/api/common/upload", Collections.singletonList(path), false, new RequestCallBack<TuPianBean>() {
            @Override
            public void requestSuccess(TuPianBean result) {
                // A failed upload stops here, so no greeting is added without a file url.
                if (result.getCode() != 1) {
                    dismissLoadingDialog();
                    showToast(result.getMsg());
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("userid", Hawk.get("userid"));
                map.put("type", "1");
                // The Add request stores the url returned by the upload, not the local path.
                map.put("voiceurl", result.getData().getUrl());
                map.put("voicetime", length + "");
                map.put("voicetitle", title);
                HttpUtils.postHttpMessage("https://www.app.example/api/userautosay/Add", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
                    @Override
                    public void requestSuccess(EditInfoBean bean) {
                        dismissLoadingDialog();
                        if (bean.getCode() == 1) {
                            // The new greeting only appears after the list reloads, and the
                            // message says it awaits review.
                            showToast("上传成功，请等待审核");
                            getData();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void requestError(String message, int code) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });
            }

            @Override
            public void requestError(String errorMsg, int code) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The shared VoiceManager would otherwise call back into views that are gone.
        mVoiceManager.setVoiceRecordListener(null);
        // Stops a recording that is still running and any playback, so the shared manager is idle
        // once the view is gone.
        mVoiceManager.stopVoiceRecord();
        mVoiceManager.stopPlay();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_audio_list;
    }

    /**
     * Chooses pick mode over browse-and-delete mode; it defaults to false.
     */
    boolean mIsPick = false;

    public AudioListFragment(boolean mIsPick) {
        // Set directly as well, though onInitView reads the arguments and overwrites it.
        this.mIsPick = mIsPick;
        // kept in the arguments, which the system hands on to the fragment it re-creates
        Bundle args = new Bundle();
        args.putBoolean("mIsPick", mIsPick);
        setArguments(args);
    }

    /**
     * Needed by the system to re-create the fragment; the mode then comes only from the saved
     * arguments.
     */
    public AudioListFragment() {
    }
}
