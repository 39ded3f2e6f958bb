package com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji;

/**
 * Callback from the emoji panel: a face was picked, or the delete entry was pressed.
 */
public interface OnCorpusSelectedListener {
	void onCorpusSelected(EmojiEntity emoji);
	void onCorpusDeleted();
}
