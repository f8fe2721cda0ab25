package com.obrinor.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.obrinor.sdk.entity.YTCardInfo;

import java.io.File;
import java.util.List;

/** 文件与卡信息工具 */
public class YTFileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** 主卡: the first card whose MASTERCARDFLAG is "1", else null. */
    public static YTCardInfo getHomeCardValue(List<YTCardInfo> cards) {
        if (cards != null) {
            for (YTCardInfo card : cards) {
                if ("1".equals(card.getMASTERCARDFLAG())) {
                    return card;
                }
            }
        }
        return null;
    }

    /** Card face by card class (001.. card01, 002.. card02, 007.. card03, else default); the drawable name goes in the tag. */
    public static void setUpCardImage(YTCardInfo card, ImageView image, Context context) {
        String cls = card == null || card.getCARDCLASS() == null ? "" : card.getCARDCLASS();
        String name = "yingtong_mycard_pic_card_default";
        if (cls.startsWith("001")) {
            name = "yingtong_mycard_pic_card01";
        } else if (cls.startsWith("002")) {
            name = "yingtong_mycard_pic_card02";
        } else if (cls.startsWith("007")) {
            name = "yingtong_mycard_pic_card03";
        }
        image.setImageResource(ResourceUtils.getDrawableId(context, name));
        image.setTag(name);
    }
}
