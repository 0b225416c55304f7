/*
 * Works out the price and source to report after a contest between a winning and a second
 * reward-video ad, with one method for the win case and one for the loss case. Each method parses
 * both ads' cpm strings and takes a coefficient from the price bands in that source's bidding
 * report settings. It then blends or scales the two prices. Unless the relevant ad has bidding
 * type "2", it snaps the result to a 5, 10 or 100 step, with a fallback when that crosses the
 * winner's price. Both methods return a non-null BiddingReportData, left without report values
 * when either ad is null or a step throws.
 */
package com.lannevel.union.sdk.cache;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BiddingReports {

    /**
     * 获取上报成功信息
     */
    public static BiddingReportData getWinReportData(String ad, UnionRewardVideoAd winAd, UnionRewardVideoAd secondAd){
        BiddingReportData bidReportInfo =null;
        bidReportInfo=new BiddingReportData();
        try {
            if (winAd!=null&&secondAd!=null){
                double report_cpm = 0.0D;
                // A null or non-numeric cpm throws here and goes to the catch below, so nothing
                // gets set on the result.
                double winPrice = Double.parseDouble(winAd.getAdInfo().cpm);
                String winSource = winAd.getAdInfo().source;
                double failedPrice = Double.parseDouble(secondAd.getAdInfo().cpm);
                String failedSource = secondAd.getAdInfo().source;
                // The band is picked by the winner's price, with the passed-in id as the settings
                // key. With no matching band, xs is 0 and the blend reduces to the second price.
                double xs = getXsCoefficient(winPrice,ad);
                // Weighted blend, truncated rather than rounded to two decimals: xs 0.5, win 100
                // and second 60 give 50 + 30 = 80.00.
                report_cpm= new BigDecimal(xs*winPrice+(1-xs)*failedPrice).setScale(2, RoundingMode.DOWN).doubleValue();
                //判断第二高的cpm是否是bidding的cpm
                if ("2".equals(secondAd.getAdInfo().biddingType)){
                    BLogger.d("UAD_BIDDING_LOG", "getWinReportData 情况2：第二高的cpm是bidding cpm,按公式处理即可,report_cpm=" + report_cpm+" failed_cpm="+failedPrice);
                }else {
                    BLogger.d("UAD_BIDDING_LOG", "getWinReportData 情况1：竞胜且第二高广告位是传统瀑布流广告位，sucess_source=" + winSource + " report_cpm=" + report_cpm+" failed_cpm="+failedPrice);
               // When the passed-in id equals the loser's source, the loser's own price is
               // reported without snapping.
               if (ad.equals(secondAd.getAdInfo().source)){
                   BLogger.d("UAD_BIDDING_LOG", "getWinReportData source相同,不做处理");
                   report_cpm=failedPrice;
               }else{
                   // Snaps the integer part. At 1000 or more it floors to hundreds (1234.56 →
                   // 1200). Below that, a last digit under 5 floors to tens (72 → 70), and 5 to 9
                   // gives tens plus 5 (87.9 → 85).
                   report_cpm=(int)report_cpm>=1000?(int)report_cpm/100*100:(int)report_cpm%10/5==0?(int)report_cpm/10*10: (int) report_cpm / 10 * 10 + 5;
                   // The snapped value is kept only when it does not exceed winPrice.
                   if(report_cpm > winPrice){
                       BLogger.d("UAD_BIDDING_LOG", "getWinReportData report_cpm超出边界，不做处理");
                       report_cpm=failedPrice;
                   }
               }

                }
                bidReportInfo.setReportCpm(report_cpm);
                bidReportInfo.setSource(failedSource);
                BLogger.d("UAD_BIDDING_LOG", ad+" getWinReportData 原始failed_cpm="+failedPrice+"最终reportCpm="+report_cpm + " reportSource="+failedSource);
            }
        } catch (Exception e) {
            Log.e("UAD_BIDDING_LOG", ad+ " getWinReportData error" + e.getMessage());
        }
        return bidReportInfo;
    }

    //获取上报成功xs cpm系数
    private static double getXsCoefficient(double sucess_cpm,String Source){
        double xs = 0.0D;
        AdSetting.Data.As.Bdr adSettingBdr = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(Source);
        if (adSettingBdr != null && adSettingBdr.getBxs() != null && adSettingBdr.getBxs().size() > 0) {
            for (int k = 0; k < adSettingBdr.getBxs().size(); k++) {
                if (adSettingBdr.getBxs().get(k).getMaxcpm() == 0) {
                    if (sucess_cpm >= adSettingBdr.getBxs().get(k).getMincpm()) {
                        xs=adSettingBdr.getBxs().get(k).getXs();
                        return xs;

                    }
                } else {
                    if (sucess_cpm >= adSettingBdr.getBxs().get(k).getMincpm() && sucess_cpm < adSettingBdr.getBxs().get(k).getMaxcpm()) {
                        xs=adSettingBdr.getBxs().get(k).getXs();
                        return xs;
                    }
                }
            }
        }
        return  xs;
    }


    /**
     * 获取上报失败信息
     */
    public static BiddingReportData getLossReportData(String ad, UnionRewardVideoAd winAd, UnionRewardVideoAd secondAd){
        BiddingReportData bidReportInfo =null;
        bidReportInfo=new BiddingReportData();
        try {
            if (winAd!=null&&secondAd!=null){
                double report_cpm = 0.0D;
                double winPrice = Double.parseDouble(winAd.getAdInfo().cpm);
                String winSource = winAd.getAdInfo().source;
                double failedPrice = Double.parseDouble(secondAd.getAdInfo().cpm);
                // The report source starts as the winning ad's source; the switching block further
                // down may replace it.
                String failSource = winAd.getAdInfo().source;
                // Unlike the win case, the band is picked by the second price, and its fxs value
                // is used.
                double xs = getFxsCoefficient(failedPrice,ad);
                BLogger.d("UAD_BIDDING_NEW_LOG","新队列bidding，上报cpm的系数="+xs);
                // Scales the winner's price up: fxs 0.25 and win 100 give 125, which snapping
                // leaves at 125.
                double rawCpm = (1+xs)*winPrice;
                report_cpm= new BigDecimal(rawCpm).setScale(2, RoundingMode.DOWN).doubleValue();
                //判断胜利的cpm是否是bidding的cpm
                if ("2".equals(winAd.getAdInfo().biddingType)){
                    BLogger.d("UAD_BIDDING_LOG", "getLossReportCpm 情况2：竞胜的cpm是bidding cpm,按公式处理即可,report_cpm=" + report_cpm+" failed_cpm="+failedPrice);
                }else {
                    BLogger.d("UAD_BIDDING_LOG", "getLossReportCpm 情况1：竞胜的cpm是传统瀑布流中的cpm，sucess_source=" + winSource + " report_cpm=" + report_cpm+" failed_cpm="+failedPrice);
                    // Snapping is skipped, and the winner's exact price reported, only when the
                    // passed-in id matches the winner's source and the second ad is not new-queue
                    // bidding.
                    if (ad.equals(failSource)&&!secondAd.getAdInfo().newQueueBidding){
                    BLogger.d("UAD_BIDDING_LOG", "getLossReportCpm source相同,不做处理");
                    report_cpm=winPrice;
                }else{
                    // Same snapping as the win case. A result below winPrice falls back to the
                    // untruncated rawCpm: win 99.5 with fxs 0 snaps to 95, then falls back to
                    // 99.5.
                    report_cpm=(int)report_cpm>=1000?(int)report_cpm/100*100:(int)report_cpm%10/5==0?(int)report_cpm/10*10: (int) report_cpm / 10 * 10 + 5;
                    if (report_cpm<winPrice){
                        report_cpm= rawCpm;
                    }
                }
                }
                String logTag = secondAd.getAdInfo().newQueueBidding ? "UAD_BIDDING_NEW_LOG" : "UAD_BIDDING_LOG";
                BLogger.d(logTag,"bidding的source："+secondAd.getAdInfo().source+" reportSource："+failSource+" 是否是新队列bidding："+secondAd.getAdInfo().newQueueBidding);
                AdSetting.Data.As.Bdr biddingDataReportSwitch = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(ad);
                // getSwe() is compared as a percentage against a draw in [0, 100), so a value of
                // 30 switches the source in about 30% of eligible calls.
                double randPercent = Math.random()*100;
                //新队列需要切换上报source
                if (secondAd.getAdInfo().newQueueBidding&&failSource.equals(secondAd.getAdInfo().source)&&biddingDataReportSwitch!=null&&biddingDataReportSwitch.getSwe()>=randPercent){
                    failSource = AdTool.getAdTool().getAdxManager().chooseRandSource(failSource).getId();
                    //新队列bidding,随机切换上报source
                    BLogger.d("UAD_BIDDING_NEW_LOG","新队列bidding，上报source="+failSource);
                }
                bidReportInfo.setReportCpm(report_cpm);
                bidReportInfo.setSource(failSource);
                BLogger.d(secondAd.getAdInfo().newQueueBidding? "UAD_BIDDING_NEW_LOG": "UAD_BIDDING_LOG", ad+" getLossReportCpm 原始sucess_cpm="+winPrice+"最终reportCpm="+report_cpm + " reportSource="+failSource);
            }
        } catch (Exception e) {
            String logTag = secondAd != null && secondAd.getAdInfo() != null && secondAd.getAdInfo().newQueueBidding ? "UAD_BIDDING_NEW_LOG" : "UAD_BIDDING_LOG";
            Log.e(logTag, ad+ " getLossReportCpm error" + e.getMessage());
        }
        return bidReportInfo;
    }

    //新队列获取上报失败xs cpm的系数
    private static double getFxsCoefficient(double fail_cpm,String SourceId){
        double xs = 0.0D;
        AdSetting.Data.As.Bdr adSettingBdr = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(SourceId);
        if (adSettingBdr != null && adSettingBdr.getBxs() != null && adSettingBdr.getBxs().size() > 0) {
            for (int k = 0; k < adSettingBdr.getBxs().size(); k++) {
                if (adSettingBdr.getBxs().get(k).getMaxcpm() == 0) {
                    if (fail_cpm >= adSettingBdr.getBxs().get(k).getMincpm()) {
                        xs=adSettingBdr.getBxs().get(k).getFxs();
                        return xs;

                    }
                } else {
                    if (fail_cpm >= adSettingBdr.getBxs().get(k).getMincpm() && fail_cpm < adSettingBdr.getBxs().get(k).getMaxcpm()) {
                        xs=adSettingBdr.getBxs().get(k).getFxs();
                        return xs;
                    }
                }
            }
        }
        return  xs;
    }
}
