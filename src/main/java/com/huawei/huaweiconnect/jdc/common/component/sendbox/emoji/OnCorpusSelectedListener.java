/*
 * A callback pair: one method receives a chosen EmojiEntry, the other reports a delete with no
 * argument.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji;

import app.chat.emoji.EmojiEntry;

public interface OnCorpusSelectedListener {
	void onCorpusSelected(EmojiEntry emoji);
	void onCorpusDeleted();
}
