package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * A contact list entry carrying a bean; named by the unused contact listeners only.
 */
public class ContactModel<T> {
}
