/*
 * Callback that receives the PublicServiceProfile of a clicked public service.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import io.rong.imlib.publicservice.model.PublicServiceProfile;

public interface PublicServiceClickListener {
    void onPublicServiceClicked(PublicServiceProfile publicServiceProfile);
}
