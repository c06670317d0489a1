package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * A contact list entry that can be ticked; named by the unused contact listeners only.
 */
public class CheckableContactModel<T> extends ContactModel<T> {
}
