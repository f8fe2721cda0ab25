/*
 * Opens the balance screen with the first stored card passed as the HOME extra, as the caller
 * would. It checks the balance shown, that withdraw only raises a toast, and that top-up starts
 * the value-in screen.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;

import com.google.gson.Gson;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;

/** The balance of the home card the smart-account tab passes. */
@RunWith(RobolectricTestRunner.class)
public class MineBalanceTest extends CardScreens {

    @Test
    public void showsBalanceAndOpensTopUp() {
        Accounts.User u = newUser(1201);
        logInWithCards(u);
        // The stored card info is a JSON array of cards, and the first one is passed on.
        YTCardInfo home = new Gson().fromJson(pref().getCardInfo(), YTCardInfo[].class)[0];
        YTMineBalanceActivity a = start(YTMineBalanceActivity.class, new Intent().putExtra("HOME", home));
        // This user's card starts with 100 yuan.
        assertEquals("￥100.00", text(a, "yt_mine_balance"));
        assertEquals("功能待开放", tapToast(a, "yt_mine_value_out"));
        view(a, "yt_mine_value_in").performClick();
        awaitStarted(YTValueInOrOutActivity.class);
    }
}
