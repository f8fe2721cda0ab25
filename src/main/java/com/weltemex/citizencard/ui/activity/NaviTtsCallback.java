package com.weltemex.citizencard.ui.activity;

import android.speech.tts.TextToSpeech;

import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;

/** Speaks the navigation prompts with the system text-to-speech engine. */
class NaviTtsCallback implements BNOuterTTSPlayerCallback {

	final ShopForDetails activity;
	private TextToSpeech tts;

	NaviTtsCallback(ShopForDetails activity) {
		this.activity = activity;
	}

	/** A preempt of 1 cuts off what is being said; returns 0 when queued, -1 when not. */
	@Override
	public int playTTSText(String speech, int preempt) {
		if (tts == null) {
			return -1;
		}
		return tts.speak(speech, preempt == 1 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
	}

	@Override
	public void initTTSPlayer() {
		if (tts == null) {
			tts = new TextToSpeech(activity.getApplicationContext(), null);
		}
	}

	@Override
	public void stopTTS() {
		if (tts != null) {
			tts.stop();
		}
	}
}
