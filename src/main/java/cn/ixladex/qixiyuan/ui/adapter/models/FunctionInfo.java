package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * A function entry of the contact list; named by the unused contact listener only.
 */
public class FunctionInfo {
}
