// Stand-in for Baidu navigation's com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback: the app's voice player for guide prompts.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int playTTSText(String speech, int preempt);

    void initTTSPlayer();

    void stopTTS();
}
