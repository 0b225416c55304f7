/*
 * Adapts one feed ad from any of several ad SDKs to the UnionFeedAd interface. Each constructor
 * stores one SDK object and sets the source tag ("tt", "gdt", "ssp", "ks", "noah" or "adx"), and
 * most methods then branch on that tag together with which SDK object is non-null. getView either
 * returns the SDK's own view or inflates a layout chosen from adInfo.template and the ad's image
 * mode, caching that layout and a view holder in shared fields. render fills those holder views
 * and registers SDK click, download and dislike callbacks that forward to the caller's
 * InteractionListener and DislikeCallback, so for inflated layouts getView must run first. isValid
 * combines an age limit measured from createTime with SDK validity checks, and release destroys
 * some SDK objects and drops the cached views.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.ui.AdViewHolder;
import com.lannevel.union.sdk.ui.AdViewHolder.GroupAdViewHolder;
import com.lannevel.union.sdk.ui.AdViewHolder.LargeAdViewHolder;
import com.lannevel.union.sdk.ui.AdViewHolder.SmallAdViewHolder;
import com.lannevel.union.sdk.ui.GDTAdViewHolder;
import com.lannevel.union.sdk.ui.LotteryView;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Although each constructor fills one SDK field, the setters can fill others later; getView,
 * getType and render only use the object whose field matches the current source tag.
 */
public final class UnionFeedAdImpl implements UnionFeedAd {

  /**
   * Holder for the layout inflated for adx, tt native and ssp native ads; getView creates it and
   * render reads its title, description, action and logo views, so it stays null until getView has
   * built a layout.
   */
  private AdViewHolder viewHolder;
  /**
   * Holder for the layout inflated for gdt native ads, kept apart from viewHolder because those
   * layouts use GDTAdViewHolder types with their own container and video views.
   */
  private GDTAdViewHolder gdtViewHolder;
  /**
   * Cached root of the inflated layout for adx, tt native and ssp native (slot type other than 0)
   * ads; once set, getView returns it without rebuilding until release clears it.
   */
  private ViewGroup container;
  /**
   * Cached root of the inflated gdt native layout; getView returns it on later calls and render
   * binds the gdt ad into its holder.
   */
  private ViewGroup gdtContainer;

  private NativeUnifiedADData gdtData;
  private NativeExpressADView gdtExpressView;
  private LiquidFeedAd adxFeedAd;

  private TTFeedAd ttFeedAd;
  private TTNativeExpressAd ttExpressAd;


  private NativeResponse sspFeedAd;
  private ExpressResponse sspExpressResponse;


  private KsFeedAd ksFeedAd;
  /**
   * Set on every ks getView call and handed to the interaction listener when the ks ad reports a
   * click, so clicks report the view most recently returned.
   */
  View ksView;
  private NativeAd noahAd;

  /**
   * Supplies the size in dp, the template code, cpm, waterfall sort, validTime, title and source
   * name; it is null for gdt express ads, and every read in getView's size setup is guarded for
   * that case.
   */
  AdInfo2 adInfo;

  /**
   * Only its slot type is read; for ssp native ads slot type 0 selects the FeedNativeView path in
   * getView and render.
   */
  UnionAdSlot adSlot;

  UnionFeedAd.DislikeCallback dislikeCallback;
  UnionFeedAd.InteractionListener interactionListener;

  private List<View> clickViews;

  /**
   * Set at the end of every render call whatever branch ran, so render does its binding work at
   * most once per instance.
   */
  private boolean rendered;
  /**
   * Construction time in milliseconds; getCacheTime and the lifetime check in isValid both measure
   * elapsed time from it, and nothing resets it.
   */
  private long createTime = 0;

  /**
   * Replaced by every constructor; the setters never change it, so an ad stored through a setter
   * is only used if it matches the tag already set here.
   */
  private String source = "ssp";

  boolean expressMode;

  /**
   * Each constructor follows the same pattern: set the tag, keep the SDK object and adInfo, and
   * record createTime so the ad's age can be measured.
   */
  public UnionFeedAdImpl(TTFeedAd ad, AdInfo2 adInfo) {
    source = "tt";
    ttFeedAd = ad;
    this.adInfo = adInfo;
    this.createTime = System.currentTimeMillis();
  }

  public UnionFeedAdImpl(LiquidFeedAd ad, AdInfo2 adInfo) {
    source = "adx";
    adxFeedAd = ad;
    this.adInfo = adInfo;
    this.createTime = System.currentTimeMillis();
  }

  public UnionFeedAdImpl(NativeUnifiedADData data, AdInfo2 adInfo) {
    source = "gdt";
    gdtData = data;
    this.adInfo = adInfo;
    this.createTime = System.currentTimeMillis();

  }

  /**
   * ssp native constructor; adSlot is kept because its slot type decides between the
   * FeedNativeView path and the inflated layouts.
   */
  public UnionFeedAdImpl(NativeResponse ad, AdInfo2 adInfo, boolean expressMode,
      UnionAdSlot adSlot) {
    source = "ssp";
    sspFeedAd = ad;
    this.adInfo = adInfo;
    this.expressMode = expressMode;
    this.adSlot = adSlot;
    this.createTime = System.currentTimeMillis();

  }

  public UnionFeedAdImpl(ExpressResponse ad, AdInfo2 adInfo, boolean expressMode,
      UnionAdSlot adSlot) {
    source = "ssp";
    sspExpressResponse = ad;
    this.adInfo = adInfo;
    this.expressMode = expressMode;
    this.adSlot = adSlot;
    this.createTime = System.currentTimeMillis();

  }

  /**
   * gdt express constructor with no adInfo, so getCpm returns "0", getWfSort and getTitle return
   * "", and isValid falls back to its default lifetime.
   */
  public UnionFeedAdImpl(NativeExpressADView expressADView) {
    source = "gdt";
    gdtExpressView = expressADView;
    this.adInfo = null;
    this.createTime = System.currentTimeMillis();
  }

  /**
   * tt express constructor; getView returns the SDK's express view directly and render sets
   * listeners before asking the SDK to render it.
   */
  public UnionFeedAdImpl(TTNativeExpressAd ad, AdInfo2 adInfo, boolean expressMode,
      UnionAdSlot adSlot) {
    source = "tt";
    ttExpressAd = ad;
    this.adInfo = adInfo;
    this.createTime = System.currentTimeMillis();
    this.expressMode = expressMode;
    this.adSlot = adSlot;
  }

  public UnionFeedAdImpl(KsFeedAd ksFeedAd, AdInfo2 adInfo, boolean expressMode,
      UnionAdSlot adSlot) {
    source = "ks";
    this.ksFeedAd = ksFeedAd;
    this.adInfo = adInfo;
    this.createTime = System.currentTimeMillis();
    this.expressMode = expressMode;
    this.adSlot = adSlot;
  }

  public UnionFeedAdImpl(NativeAd noahAd, AdInfo2 adInfo, boolean expressMode,
      UnionAdSlot adSlot) {
    source = "noah";
    this.noahAd = noahAd;
    this.adInfo = adInfo;
    this.expressMode = expressMode;
    this.adSlot = adSlot;
    this.createTime = System.currentTimeMillis();
  }

  @Override
  public AdInfo2 getAdInfo() {
    return adInfo;
  }

  /**
   * Whole seconds since construction, as text; integer division truncates, so an age of 125400 ms
   * gives "125".
   */
  @Override
  public String getCacheTime() {
    return ((System.currentTimeMillis() - createTime) / 1000) + "";
  }

  @Override
  public DislikeCallback getDislikeCallback() {
    if (dislikeCallback != null) {
      return dislikeCallback;
    }
    return null;
  }

  @Override
  public NativeExpressADView getGdtExpressFeedAd() {
    return gdtExpressView;
  }

  @Override
  public InteractionListener getInteractionListener() {
    if (interactionListener != null) {
      return interactionListener;
    }
    return null;
  }

  @Override
  public KsFeedAd getKsFeedAd() {
    return ksFeedAd;
  }

  @Override
  public NativeAd getNoahFeedAd() {
    return noahAd;
  }

  /**
   * Returns the internal tag chosen by the constructor, unlike source(), which returns the name
   * carried in adInfo.
   */
  @Override
  public String getSource() {
    return source;
  }

  @Override
  public ExpressResponse getSspExpressFeedAd() {
    return sspExpressResponse;
  }

  @Override
  public NativeResponse getSspFeedAd() {
    return sspFeedAd;
  }

  /**
   * Only adx ads take the title from the SDK object; every other source reads adInfo.title and
   * falls back to "" when adInfo is null.
   */
  @Override
  public String getTitle() {
    if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
      return adxFeedAd.getTitle();
    }
    return adInfo != null ? adInfo.title : "";
  }

  @Override
  public TTNativeExpressAd getTtNativeExpressAd() {
    return ttExpressAd;
  }

  /**
   * Each source reports a different SDK code (adx type, tt express interaction type, gdt pattern
   * type); tt native, ssp, ks and noah ads, or a missing SDK object, yield 0.
   */
  @Override
  public int getType() {
    if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
      return adxFeedAd.getType();
    } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
      return ttExpressAd.getInteractionType();
    } else if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
      return gdtData.getAdPatternType();
    }

    return 0;
  }

  /**
   * Returns the view to place in the feed. Branches are tried in order, so a "tt" instance holding
   * both a native and an express ad uses the native one, and a "gdt" instance prefers gdtData over
   * gdtExpressView.
   */
  @Override
  public View getView() {

    // The adx, tt native, gdt native and ssp native branches build a layout only on the first call
    // and keep it; later changes to adInfo do not reshape a layout already cached.
    if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
      if (container != null) {
        return container;
      }

      if (adxFeedAd == null) {
        return null;
      }

      Context mContext = AdUnionTool.getAdTool().getContext();
      int height = 0;
      int width = 0;

      int templateType = 0;

      // adInfo sizes are in dp and are converted to pixels with densityDpi / 160; for example, a
      // width of 360 at densityDpi 480 gives density 3.0 and a width of 1080 px. Without adInfo
      // both sizes and the template stay 0.
      if (adInfo != null) {
        float density = mContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
        width = (int) (adInfo.expressViewWidth * density);
        height = (int) (adInfo.expressViewHeight * density);
        templateType = adInfo.template;
      }

      // Template codes 101 to 104 pick one of the four template layouts and always use the large
      // image holder, whatever the ad's own mode is.
      if (templateType == 101
          || templateType == 102
          || templateType == 103
          || templateType == 104) {
        int layoutId = R.layout.listitem_ad_large_pic;
        if (templateType == 101) {
          layoutId = R.layout.listitem_ad_template_a;
        } else if (templateType == 102) {
          layoutId = R.layout.listitem_ad_template_b;
        } else if (templateType == 103) {
          layoutId = R.layout.listitem_ad_template_c;
        } else if (templateType == 104) {
          layoutId = R.layout.listitem_ad_template_d;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(layoutId, null);

        // A size of 0 maps to ViewGroup.LayoutParams constants: width -1 is MATCH_PARENT and
        // height -2 is WRAP_CONTENT, so an ad with no adInfo fills the row width and wraps its
        // content height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new LargeAdViewHolder(container);
        String imgUrl = adxFeedAd.getImageUrl();
        Glide.with(mContext).load(imgUrl).into(((LargeAdViewHolder) viewHolder).mLargeImage);
        // Template 104 also passes the unscaled dp width from adInfo to the LotteryView in that
        // layout; the width is cast to int, so 360.5 becomes 360.
        if (templateType == 104) {
          LotteryView lotteryView = container.findViewById(R.id.lottery);
          lotteryView.setExpressViewWidth((int) adInfo.expressViewWidth);
        }
      } else if (adxFeedAd.getMode() == 1
          || templateType == 100) {
        // Reached when the template is not 101 to 104 and either the ad's mode is 1 or the
        // template is 100; both give the single large image layout.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_large_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new LargeAdViewHolder(container);
        String imgUrl = adxFeedAd.getImageUrl();
        Glide.with(mContext).load(imgUrl).into(((LargeAdViewHolder) viewHolder).mLargeImage);
      } else if (adxFeedAd.getMode() == 5) {
        // Mode 5 uses the three-image group layout, loading the ad's first, second and third image
        // URLs into the three slots in order.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_group_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new GroupAdViewHolder(container);
        String imgUrl1 = adxFeedAd.getImageUrl();
        String imgUrl2 = adxFeedAd.getimageUrl2();
        String imgUrl3 = adxFeedAd.getImageUrl3();
        Glide.with(mContext).load(imgUrl1)
            .into(((GroupAdViewHolder) viewHolder).mGroupImage1);
        Glide.with(mContext).load(imgUrl2)
            .into(((GroupAdViewHolder) viewHolder).mGroupImage2);
        Glide.with(mContext).load(imgUrl3)
            .into(((GroupAdViewHolder) viewHolder).mGroupImage3);
      } else {
        // Any other mode or template falls back to the small image layout with the ad's main
        // image.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_small_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new SmallAdViewHolder(container);
        String imgUrl = adxFeedAd.getImageUrl();
        Glide.with(mContext).load(imgUrl).into(((SmallAdViewHolder) viewHolder).mSmallImage);
      }

      // The adx logo is shown only when the ad carries a logo bitmap and the adx manager has logos
      // enabled; otherwise the logo view keeps whatever visibility the layout gave it.
      Bitmap defaultLogo = adxFeedAd.getLogo();
      if (defaultLogo != null && AdTool.getAdTool().getAdxManager().isLogoEnable()) {
        viewHolder.mLogo.setImageBitmap(defaultLogo);
        viewHolder.mLogo.setVisibility(View.VISIBLE);
      }

      return container;
    } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
      // The tt native branch mirrors the adx one but reads images from the SDK's image list and
      // uses getImageMode instead of getMode.
      if (container != null) {
        return container;
      }

      if (ttFeedAd == null) {
        return null;
      }

      Context mContext = AdUnionTool.getAdTool().getContext();
      int height = 0;
      int width = 0;
      int templateType = 0;
      if (adInfo != null) {
        float density = mContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
        width = (int) (adInfo.expressViewWidth * density);
        height = (int) (adInfo.expressViewHeight * density);
        templateType = adInfo.template;
      }

      if (templateType == 101
          || templateType == 102
          || templateType == 103
          || templateType == 104) {
        int layoutId = R.layout.listitem_ad_large_pic;
        if (templateType == 101) {
          layoutId = R.layout.listitem_ad_template_a;
        } else if (templateType == 102) {
          layoutId = R.layout.listitem_ad_template_b;
        } else if (templateType == 103) {
          layoutId = R.layout.listitem_ad_template_c;
        } else if (templateType == 104) {
          layoutId = R.layout.listitem_ad_template_d;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(layoutId, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new LargeAdViewHolder(container);
        // The image list must hold at least one entry here and in the large and small branches,
        // and at least three in the group branch, since entries are read by index.
        String imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
        Glide.with(mContext)
            .load(imgUrl)
            .into(((LargeAdViewHolder) viewHolder).mLargeImage);
        if (templateType == 104) {
          LotteryView lotteryView = container.findViewById(R.id.lottery);
          lotteryView.setExpressViewWidth((int) adInfo.expressViewWidth);
        }
      } else if (ttFeedAd.getImageMode() == 3
          || templateType == 100) {
        // Image mode 3, or template 100, selects the large image layout.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_large_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new LargeAdViewHolder(container);
        String imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
        Glide.with(mContext).load(imgUrl)
            .into(((LargeAdViewHolder) viewHolder).mLargeImage);
      } else if (ttFeedAd.getImageMode() == 4) {
        // Image mode 4 selects the group layout, filled from the first three entries of the image
        // list.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_group_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new GroupAdViewHolder(container);
        String imgUrl1 = ttFeedAd.getImageList().get(0).getImageUrl();
        String imgUrl2 = ttFeedAd.getImageList().get(1).getImageUrl();
        String imgUrl3 = ttFeedAd.getImageList().get(2).getImageUrl();
        Glide.with(mContext).load(imgUrl1)
            .into(((GroupAdViewHolder) viewHolder).mGroupImage1);
        Glide.with(mContext).load(imgUrl2)
            .into(((GroupAdViewHolder) viewHolder).mGroupImage2);
        Glide.with(mContext).load(imgUrl3)
            .into(((GroupAdViewHolder) viewHolder).mGroupImage3);
      } else {
        // Any other image mode falls back to the small image layout with the first image.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_small_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        container.setLayoutParams(lp);

        viewHolder = new SmallAdViewHolder(container);
        String imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
        Glide.with(mContext).load(imgUrl).into(((SmallAdViewHolder) viewHolder).mSmallImage);
      }

      // Unlike adx, the tt logo is always set and made visible, with no check on the bitmap or a
      // logo setting.
      Bitmap defaultLogo = ttFeedAd.getAdLogo();
      viewHolder.mLogo.setImageBitmap(defaultLogo);
      viewHolder.mLogo.setVisibility(View.VISIBLE);

      return container;
    } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
      // tt express ads supply their own view; nothing is cached here, and sizing and template
      // codes are left to the SDK.
      return ttExpressAd.getExpressAdView();
    } else if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
      // gdt native ads cache their layout in gdtContainer rather than container, so the gdt and
      // other native paths never share a holder.
      if (gdtContainer != null) {
        return gdtContainer;
      }

      if (gdtData == null) {
        return null;
      }

      Context mContext = AdUnionTool.getAdTool().getContext();
      int height = 0;
      int width = 0;
      int templateType = 0;
      if (adInfo != null) {
        float density = mContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
        width = (int) (adInfo.expressViewWidth * density);
        height = (int) (adInfo.expressViewHeight * density);
        templateType = adInfo.template;
      }

      // The same 101 to 104 template codes select gdt-specific layouts, all with the large image
      // holder; video binding in render then does not run because the holder is not a video
      // holder.
      if (templateType == 101
          || templateType == 102
          || templateType == 103
          || templateType == 104) {
        int layoutId = R.layout.listitem_gdt_ad_large_pic;
        if (templateType == 101) {
          layoutId = R.layout.listitem_gdt_ad_template_a;
        } else if (templateType == 102) {
          layoutId = R.layout.listitem_gdt_ad_template_b;
        } else if (templateType == 103) {
          layoutId = R.layout.listitem_gdt_ad_template_c;
        } else if (templateType == 104) {
          layoutId = R.layout.listitem_gdt_ad_template_d;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        gdtContainer = (ViewGroup) inflater.inflate(layoutId, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        gdtContainer.setLayoutParams(lp);

        gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtContainer);
        String imgUrl = gdtData.getImgUrl();

        Glide.with(mContext)
            .load(imgUrl)
            .into(((GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder).mLargeImage);
        if (templateType == 104) {
          LotteryView lotteryView = gdtContainer.findViewById(R.id.lottery);
          lotteryView.setExpressViewWidth((int) adInfo.expressViewWidth);
        }
      } else if (gdtData.getAdPatternType() == 2
          && adInfo.template != 105) {
        // Pattern type 2 with any template other than 105 gets the video layout; no image is
        // loaded because render binds the video into this holder. A template of 105 skips this
        // branch and falls through to the checks below.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        gdtContainer = (ViewGroup) inflater.inflate(R.layout.listitem_gdt_ad_video, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        gdtContainer.setLayoutParams(lp);

        gdtViewHolder = new GDTAdViewHolder.VideoAdViewHolder(gdtContainer);
      } else if (gdtData.getAdPatternType() == 4
          || gdtData.getAdPatternType() == 1) {
        // Pattern types 4 and 1 both use the large image layout with the ad's main image URL.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        gdtContainer = (ViewGroup) inflater.inflate(R.layout.listitem_gdt_ad_large_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        gdtContainer.setLayoutParams(lp);

        gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtContainer);
        String imgUrl = gdtData.getImgUrl();
        Glide.with(mContext)
            .load(imgUrl)
            .into(((GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder).mLargeImage);
      } else if (gdtData.getAdPatternType() == 3) {
        // Pattern type 3 uses the group layout filled from the first three entries of getImgList,
        // which must therefore hold at least three URLs.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        gdtContainer = (ViewGroup) inflater.inflate(R.layout.listitem_gdt_ad_group_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        gdtContainer.setLayoutParams(lp);

        gdtViewHolder = new GDTAdViewHolder.GroupAdViewHolder(gdtContainer);
        List<String> imgUrlList = gdtData.getImgList();
        String imgUrl1 = imgUrlList.get(0);
        String imgUrl2 = imgUrlList.get(1);
        String imgUrl3 = imgUrlList.get(2);
        Glide.with(mContext).load(imgUrl1)
            .into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage1);
        Glide.with(mContext).load(imgUrl2)
            .into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage2);
        Glide.with(mContext).load(imgUrl3)
            .into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage3);
      } else {
        // Any other pattern type uses the small image layout with the main image URL.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        gdtContainer = (ViewGroup) inflater.inflate(R.layout.listitem_gdt_ad_small_pic, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
            height == 0 ? -2 : height);
        gdtContainer.setLayoutParams(lp);

        gdtViewHolder = new GDTAdViewHolder.SmallAdViewHolder(gdtContainer);
        String imgUrl = gdtData.getImgUrl();
        Glide.with(mContext).load(imgUrl)
            .into(((GDTAdViewHolder.SmallAdViewHolder) gdtViewHolder).mSmallImage);

      }

      return gdtContainer;
    } else if ("gdt".equalsIgnoreCase(source) && gdtExpressView != null) {
      // gdt express ads are returned as the SDK view itself; render later asks that view to
      // render.
      return gdtExpressView;
    } else if ("ssp".equalsIgnoreCase(source) && sspFeedAd != null) {
      // Slot type 0 hands display to the SDK's FeedNativeView; that path needs the response to be
      // an XAdNativeResponse because of the cast below.
      if (adSlot != null && adSlot.getSlotType() == 0) {
        // A new FeedNativeView is built on each call against the current activity and is not
        // cached, so repeated calls return different views.
        FeedNativeView mFeedView = new FeedNativeView(
            UnionActivityUtils.getInstance().getCurrentActivity());
        if (!(mFeedView.getParent() == null)) {
          ((ViewGroup) mFeedView.getParent()).removeView(mFeedView);
        }

        mFeedView.setAdData((XAdNativeResponse) sspFeedAd);
        return mFeedView;
      } else {
        // For other slot types the inflated layout is cached and reused, exactly as for adx and tt
        // native ads.
        if (container != null) {
          return container;
        }

        if (sspFeedAd == null) {
          return null;
        }

        Context mContext = AdUnionTool.getAdTool().getContext();
        int height = 0;
        int width = 0;
        int templateType = 0;
        if (adInfo != null) {
          float density = mContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
          width = (int) (adInfo.expressViewWidth * density);
          height = (int) (adInfo.expressViewHeight * density);
          templateType = adInfo.template;
        }

        // Only templates 101 to 103 are handled here; a template of 104 falls through to the image
        // checks below, so ssp native ads get no LotteryView.
        if (templateType == 101
            || templateType == 102
            || templateType == 103) {
          int layoutId = R.layout.listitem_ad_large_pic;
          if (templateType == 101) {
            layoutId = R.layout.listitem_ad_template_a;
          } else if (templateType == 102) {
            layoutId = R.layout.listitem_ad_template_b;
          } else if (templateType == 103) {
            layoutId = R.layout.listitem_ad_template_c;
          }
          LayoutInflater inflater = LayoutInflater.from(mContext);
          container = (ViewGroup) inflater.inflate(layoutId, null);

          ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
              height == 0 ? -2 : height);
          container.setLayoutParams(lp);

          viewHolder = new LargeAdViewHolder(container);
          String imgUrl = sspFeedAd.getImageUrl();
          Glide.with(mContext).load(imgUrl)
              .into(((LargeAdViewHolder) viewHolder).mLargeImage);
        } else if (!TextUtils.isEmpty(sspFeedAd.getImageUrl())
            || templateType == 100) {
          // A non-empty main image URL, or template 100, selects the large image layout.
          LayoutInflater inflater = LayoutInflater.from(mContext);
          container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_large_pic, null);

          ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
              height == 0 ? -2 : height);
          container.setLayoutParams(lp);

          viewHolder = new LargeAdViewHolder(container);
          String imgUrl = sspFeedAd.getImageUrl();
          Glide.with(mContext).load(imgUrl)
              .into(((LargeAdViewHolder) viewHolder).mLargeImage);
        } else if (sspFeedAd.getMultiPicUrls() != null
            && sspFeedAd.getMultiPicUrls().size() >= 3) {
          // Without a main image, three or more multi-picture URLs select the group layout using
          // the first three; fewer than three fall through to the small layout.
          LayoutInflater inflater = LayoutInflater.from(mContext);
          container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_group_pic, null);

          ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
              height == 0 ? -2 : height);
          container.setLayoutParams(lp);

          viewHolder = new GroupAdViewHolder(container);
          String imgUrl1 = sspFeedAd.getMultiPicUrls().get(0);
          String imgUrl2 = sspFeedAd.getMultiPicUrls().get(1);
          String imgUrl3 = sspFeedAd.getMultiPicUrls().get(2);
          Glide.with(mContext).load(imgUrl1)
              .into(((GroupAdViewHolder) viewHolder).mGroupImage1);
          Glide.with(mContext).load(imgUrl2)
              .into(((GroupAdViewHolder) viewHolder).mGroupImage2);
          Glide.with(mContext).load(imgUrl3)
              .into(((GroupAdViewHolder) viewHolder).mGroupImage3);
        } else {
          // The small layout for ssp native ads shows the icon URL, not the main image URL, since
          // the earlier branch has already taken every ad with a main image.
          LayoutInflater inflater = LayoutInflater.from(mContext);
          container = (ViewGroup) inflater.inflate(R.layout.listitem_ad_small_pic, null);

          ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width == 0 ? -1 : width,
              height == 0 ? -2 : height);
          container.setLayoutParams(lp);

          viewHolder = new SmallAdViewHolder(container);
          String imgUrl = sspFeedAd.getIconUrl();
          Glide.with(mContext).load(imgUrl)
              .into(((SmallAdViewHolder) viewHolder).mSmallImage);
        }
        // The logo is loaded asynchronously by Glide from a URL supplied by the response, not from
        // a bitmap as in the adx and tt paths.
        Glide.with(mContext).load(sspFeedAd.getBaiduLogoUrl()).into(viewHolder.mLogo);

        viewHolder.mLogo.setVisibility(View.VISIBLE);

        return container;
      }
    } else if ("ssp".equalsIgnoreCase(source) && sspExpressResponse != null) {
      // ssp express ads provide their own view; render attaches listeners and renders it.
      return sspExpressResponse.getExpressAdView();
    } else if ("ks".equalsIgnoreCase(source) && ksFeedAd != null) {
      // Each call asks the ks SDK for a view bound to the current activity and overwrites ksView,
      // which the ks click callback later reports.
      ksView = ksFeedAd.getFeedView(UnionActivityUtils.getInstance().getCurrentActivity());
      return ksView;
    } else if ("noah".equalsIgnoreCase(source) && noahAd != null) {
      // noah views are fetched from the SDK on each call against the current activity; render sets
      // up nothing for this source.
      return noahAd.getView(UnionActivityUtils.getInstance().getCurrentActivity());
    }

    // Reached when the source tag has no matching non-null SDK object, for example after release
    // has cleared the adx ad.
    return null;
  }

  /**
   * The cpm is passed through as text from adInfo, with "0" when there is none.
   */
  @Override
  public String getCpm() {
    if (adInfo != null) {
      return adInfo.cpm;
    }
    return "0";
  }

  /**
   * The waterfall sort value comes from adInfo; without adInfo the result is "".
   */
  @Override
  public String getWfSort() {
    if (adInfo == null) {
      return "";
    }
    return adInfo.wfSort;
  }

  /**
   * Returns false once the ad is too old, otherwise the SDK's own validity answer where one is
   * checked.
   */
  @Override
  public boolean isValid() {
    // default lifetime of a cached ad: 20 minutes
    long timeout = 1200000L;
    // adInfo.validTime is in milliseconds and is used only when positive. For example, 300000 gives
    // a five-minute lifetime, while zero or a negative value keeps the 1200000 ms default.
    if (adInfo != null && adInfo.validTime > 0) {
      timeout = adInfo.validTime;
    }
    // The comparison is inclusive: with the default lifetime an ad exactly 1200000 ms old is
    // already invalid.
    if ((System.currentTimeMillis() - createTime) >= timeout) {
      return false;
    }

    // The SDK checks are reached only within the lifetime; gdt express is tested before gdt
    // native, and ssp express uses the response's availability flag.
    if ("gdt".equals(source) && gdtExpressView != null) {
      return gdtExpressView.isValid();
    }

    if ("gdt".equals(source) && gdtData != null) {
      return gdtData.isValid();
    }

    if ("noah".equals(source) && noahAd != null) {
      return noahAd.isValid();
    }

    if ("ssp".equals(source) && sspExpressResponse != null) {
      return sspExpressResponse.isAdAvailable();
    }

    // adx, tt, ssp native and ks ads have no SDK check here, so they stay valid until the lifetime
    // runs out.
    return true;
  }

  /**
   * Only the tt express, gdt native and gdt express objects are destroyed through their SDKs; the
   * adx ad, cached views and holders are just dropped, and createTime and the rendered flag are
   * left as they are.
   */
  @Override
  public void release() {
    if (adxFeedAd != null) {
      adxFeedAd = null;
    }
    if (container != null) {
      container = null;
    }
    if (viewHolder != null) {
      viewHolder = null;
    }
    if (ttExpressAd != null) {
      ttExpressAd.destroy();
      ttExpressAd = null;
    }
    if (gdtData != null) {
      gdtData.destroy();
      gdtData = null;
    }
    if (gdtExpressView != null) {
      gdtExpressView.destroy();
      gdtExpressView = null;
    }

    if (gdtContainer != null) {
      gdtContainer = null;
    }

    if (gdtViewHolder != null) {
      gdtViewHolder = null;
    }

    if (clickViews != null) {
      clickViews = null;
    }
  }

  /**
   * Fills the cached holder views and wires SDK callbacks to the interaction and dislike
   * listeners; for inflated layouts it needs getView to have run first, otherwise the holder is
   * null and nothing is bound.
   */
  @Override
  public void render() {
    // Once rendered is true, further calls do nothing, so listeners set after the first render are
    // still reached because callbacks read the fields when they fire.
    if (!rendered) {
      if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
        // Local copies are captured by the anonymous listeners below, so each callback reports the
        // view that existed at render time even after release clears the field.
        ViewGroup adView = container;
        AdViewHolder viewHolder = this.viewHolder;

        if (viewHolder != null) {
          if (viewHolder != null && adxFeedAd != null) {
            if (viewHolder.mTitle != null) {
              viewHolder.mTitle.setText(adxFeedAd.getDescreption());
            }
            if (viewHolder.mDescription != null) {
              viewHolder.mDescription.setText(adxFeedAd.getTitle());
            }

            // adx type 5 shows the download label; every other type shows the landing label.
            if (viewHolder.mAction != null) {
              viewHolder.mAction.setText(
                  adxFeedAd.getType() == 5 ? R.string.feed_ad_action_download
                      : R.string.feed_ad_action_landing);
            }

            // The cached container is passed as both arguments of registerInteraction, and only
            // clicks are forwarded; the show callback is left empty.
            adxFeedAd.registerInteraction(adView, adView, new LiquidFeedAd.InteractionListener() {
              @Override
              public void onAdClick(View view, LiquidFeedAd ad) {
                if (interactionListener != null) {
                  interactionListener.onAdClicked(UnionFeedAdImpl.this, adView);
                }
              }

              @Override
              public void onAdShow(LiquidFeedAd ad) {

              }
            });
            // The download listener is attached only for type 5, matching the download label
            // above.
            if(adxFeedAd.getType() == 5){
              adxFeedAd.setDownloadListener(new LiquidAdDownloadListener() {
                @Override
                public void onIdle() {
                  if (interactionListener != null) {
                    interactionListener.onDownloadIdle(UnionFeedAdImpl.this);
                  }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                  if (interactionListener != null) {
                    float progress = 0.0f;
                    // Progress is a percentage truncated to an int; 3000000 of 9000000 bytes gives
                    // 33.33, reported as 33, and a total of 0 leaves it at 0 rather than dividing
                    // by zero.
                    if (totalBytes > 0) progress = currBytes*100f/totalBytes;
                    interactionListener.onDownloadProgressUpdate(UnionFeedAdImpl.this, (int) progress);
                  }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                  if (interactionListener != null) {
                    float progress = 0;
                    if (totalBytes > 0) progress = currBytes*100f/totalBytes;
                    interactionListener.onDownloadPause(UnionFeedAdImpl.this, (int) progress);
                  }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                  if (interactionListener != null) {
                    float progress = 0;
                    if (totalBytes > 0) progress = currBytes*100f/totalBytes;
                    interactionListener.onDownloadFailed(UnionFeedAdImpl.this, (int) progress);
                  }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                  if (interactionListener != null) {
                    interactionListener.onDownloadFinish(UnionFeedAdImpl.this);
                  }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                  if (interactionListener != null) {
                    interactionListener.onInstalled(UnionFeedAdImpl.this);
                  }
                }
              });
            }
          }

        }

      } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
        // tt native binding uses the SDK's button text for the action view rather than the fixed
        // download and landing labels.
        ViewGroup adView = container;
        AdViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
          if (viewHolder != null && ttFeedAd != null) {
            if (viewHolder.mTitle != null) {
              viewHolder.mTitle.setText(ttFeedAd.getDescription());
            }
            if (viewHolder.mDescription != null) {
              viewHolder.mDescription.setText(ttFeedAd.getTitle());
            }

            if (viewHolder.mAction != null) {
              viewHolder.mAction.setText(ttFeedAd.getButtonText());
            }

            // The cached container is the only view in both the interaction list and the special
            // list, so the SDK treats a tap anywhere on the layout the same way.
            List<View> interactionViews = new ArrayList<>();
            interactionViews.add(adView);

            List<View> specialViews = new ArrayList<>();
            specialViews.add(adView);

            ttFeedAd.registerViewForInteraction(adView
                , interactionViews, specialViews,
                new TTNativeAd.AdInteractionListener() {
                  @Override
                  public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    // getView returns the cached container here, so the click reports the same
                    // view that was registered.
                    if (interactionListener != null) {
                      interactionListener
                          .onAdClicked(UnionFeedAdImpl.this, UnionFeedAdImpl.this.getView());
                    }
                  }

                  @Override
                  public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

                  }

                  @Override
                  public void onAdShow(TTNativeAd ttNativeAd) {

                  }
                });
            // Download progress is forwarded only when the SDK marks the ad as a download
            // interaction.
            if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
              ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                  if (interactionListener != null) {
                    interactionListener.onDownloadIdle(UnionFeedAdImpl.this);
                  }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                    String appName) {
                  if (interactionListener != null) {
                    float progress = 0.0f;
                    if (totalBytes > 0) {
                      progress = currBytes * 100f / totalBytes;
                    }
                    interactionListener
                        .onDownloadProgressUpdate(UnionFeedAdImpl.this, (int) progress);
                  }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                    String appName) {
                  if (interactionListener != null) {
                    float progress = 0;
                    if (totalBytes > 0) {
                      progress = currBytes * 100f / totalBytes;
                    }
                    interactionListener.onDownloadPause(UnionFeedAdImpl.this, (int) progress);

                  }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                    String appName) {
                  if (interactionListener != null) {
                    float progress = 0;
                    if (totalBytes > 0) {
                      progress = currBytes * 100f / totalBytes;
                    }
                    interactionListener.onDownloadFailed(UnionFeedAdImpl.this, (int) progress);
                  }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                  if (interactionListener != null) {
                    interactionListener.onDownloadFinish(UnionFeedAdImpl.this);
                  }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                  if (interactionListener != null) {
                    interactionListener.onInstalled(UnionFeedAdImpl.this);
                  }
                }
              });
            }
          }
        }
      } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
        // Dislike selection maps to onDislike and cancel maps to onCancel; the refuse callback is
        // not forwarded.
        if (ttExpressAd != null) {
          ttExpressAd
              .setDislikeCallback(UnionActivityUtils.getInstance().getCurrentActivity(),
                  new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                      if (dislikeCallback != null) {
                        dislikeCallback.onDislike(UnionFeedAdImpl.this);
                      }
                    }

                    @Override
                    public void onCancel() {
                      if (dislikeCallback != null) {
                        dislikeCallback.onCancel();
                      }
                    }

                    @Override
                    public void onRefuse() {

                    }
                  });

          // Clicks report the view supplied by the SDK, and render failures reach onRenderFail;
          // show and render success are not forwarded.
          ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
              if (interactionListener != null) {
                interactionListener.onAdClicked(UnionFeedAdImpl.this, view);
              }
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
              if (interactionListener != null) {
                // GDTAdError carries the code and message for tt render failures too, so listeners
                // get one error type whatever the source.
                GDTAdError adError = new GDTAdError();
                adError.setErroCode(code);
                adError.setErroMsg(msg);
                interactionListener.onRenderFail(UnionFeedAdImpl.this, adError);
              }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
          });

          // As with tt native ads, download callbacks are attached only for download interaction
          // types.
          if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
              @Override
              public void onIdle() {
                if (interactionListener != null) {
                  interactionListener.onDownloadIdle(UnionFeedAdImpl.this);
                }
              }

              @Override
              public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                  String appName) {
                if (interactionListener != null) {
                  float progress = 0.0f;
                  if (totalBytes > 0) {
                    progress = currBytes * 100f / totalBytes;
                  }
                  interactionListener
                      .onDownloadProgressUpdate(UnionFeedAdImpl.this, (int) progress);
                }
              }

              @Override
              public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                  String appName) {
                if (interactionListener != null) {
                  float progress = 0;
                  if (totalBytes > 0) {
                    progress = currBytes * 100f / totalBytes;
                  }
                  interactionListener.onDownloadPause(UnionFeedAdImpl.this, (int) progress);

                }
              }

              @Override
              public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                  String appName) {
                if (interactionListener != null) {
                  float progress = 0;
                  if (totalBytes > 0) {
                    progress = currBytes * 100f / totalBytes;
                  }
                  interactionListener.onDownloadFailed(UnionFeedAdImpl.this, (int) progress);
                }
              }

              @Override
              public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (interactionListener != null) {
                  interactionListener.onDownloadFinish(UnionFeedAdImpl.this);
                }
              }

              @Override
              public void onInstalled(String fileName, String appName) {
                if (interactionListener != null) {
                  interactionListener.onInstalled(UnionFeedAdImpl.this);
                }
              }
            });
          }
        }
        // render is requested after all listeners are set, so render failure and click callbacks
        // from the SDK find them in place.
        ttExpressAd.render();
      } else if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
        // The gdt native branch works on gdtContainer and gdtViewHolder, which only the gdt branch
        // of getView fills.
        ViewGroup adView = gdtContainer;
        GDTAdViewHolder viewHolder = this.gdtViewHolder;
        if (viewHolder != null) {
          if (viewHolder != null && gdtData != null) {
            if (viewHolder.mTitle != null) {
              viewHolder.mTitle.setText(gdtData.getDesc());
            }
            if (viewHolder.mDescription != null) {
              viewHolder.mDescription.setText(gdtData.getTitle());
            }

            if (viewHolder.mAction != null) {
              viewHolder.mAction
                  .setText(gdtData.isAppAd() ? R.string.feed_ad_action_download :
                      R.string.feed_ad_action_landing);
            }

            // Exposure maps to onAdShow, clicks to onAdClicked and SDK errors to onRenderFail;
            // status changes are not forwarded.
            gdtData.setNativeAdEventListener(new NativeADEventListener() {
              @Override
              public void onADExposed() {
                if (interactionListener != null) {
                  interactionListener.onAdShow(UnionFeedAdImpl.this, adView);
                }
              }

              @Override
              public void onADClicked() {
                if (interactionListener != null) {
                  interactionListener.onAdClicked(UnionFeedAdImpl.this, adView);
                }
              }

              @Override
              public void onADError(AdError adError) {
                if (interactionListener != null) {
                  GDTAdError adError2 = new GDTAdError();
                  adError2.setErroCode(adError.getErrorCode());
                  adError2.setErroMsg(adError.getErrorMsg());
                  interactionListener.onRenderFail(UnionFeedAdImpl.this, adError2);
                }
              }

              @Override
              public void onADStatusChanged() {

              }
            });

            // Clickable views are the action button when the layout has one, plus the holder's ad
            // group view, which is always added.
            List<View> clickableViewList = new ArrayList<>();
            if (viewHolder.mAction != null) {
              clickableViewList.add(viewHolder.mAction);
            }
            clickableViewList.add(viewHolder.mAdGroup);

            Context mContext = AdUnionTool.getAdTool().getContext();
            // Placement for the SDK's ad logo: wrap-content size, bottom-right corner, margins
            // taken from dimension resources.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // getDimension returns pixels as a float, and the cast truncates it, so 12.75 px
            // becomes 12.
            params.rightMargin = (int) mContext.getResources()
                .getDimension(R.dimen.ad_logo_margin_right);
            params.bottomMargin = (int) mContext.getResources()
                .getDimension(R.dimen.ad_logo_margin_bottom);

            // The ad is bound into the holder's own container, using the current activity rather
            // than the application context used for inflation.
            gdtData.bindAdToView(UnionActivityUtils.getInstance().getCurrentActivity(),
                viewHolder.mContainer, params, clickableViewList);
            // Pattern type 2 alone is not enough: when a 101 to 104 template built a large image
            // holder, no video is bound.
            if (gdtData.getAdPatternType() == 2
                && viewHolder instanceof GDTAdViewHolder.VideoAdViewHolder) {
              // The holder is cast to the video holder only when getView built a video holder.
              GDTAdViewHolder.VideoAdViewHolder holder = (GDTAdViewHolder.VideoAdViewHolder) viewHolder;
              // 对视频自定义设置
              VideoOption.Builder builder = new VideoOption.Builder();
              builder.setAutoPlayPolicy(1);// 自动播放策略
              builder.setAutoPlayMuted(true); // 视频自动播放时，是否全程静音
              builder.setNeedCoverImage(true);// 是否需要视频结束后的图片浮层
              builder.setNeedProgressBar(true);// 是否显示播放进度条
              builder.setEnableDetailPage(true);// 是否允许视频时，点击广告进入详情页
              builder.setEnableUserControl(false);// 是否允许用户手动操作视频
              // The options are fixed here and are not read from adInfo or the slot.
              VideoOption option = builder.build();
              // Of all the media callbacks only video errors are forwarded, as render failures
              // with the SDK's code and message.
              gdtData.bindMediaView(holder.mVideo, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(AdError adError) {
                  if (interactionListener != null) {
                    GDTAdError adError2 = new GDTAdError();
                    adError2.setErroCode(adError.getErrorCode());
                    adError2.setErroMsg(adError.getErrorMsg());
                    interactionListener.onRenderFail(UnionFeedAdImpl.this, adError2);
                  }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }

              });

              // Playback starts only after the media view has been bound with its options.
              gdtData.startVideo();
            }
          }
        }
      } else if ("gdt".equalsIgnoreCase(source) && gdtExpressView != null) {
        // gdt express ads need no listener setup here; render only asks the SDK view to render
        // itself.
        gdtExpressView.render();
      } else if ("ssp".equalsIgnoreCase(source) && sspFeedAd != null) {
        ViewGroup adView = container;
        AdViewHolder viewHolder = this.viewHolder;
        // Binding goes ahead for slot type 0, which needs no inflated layout, or when getView has
        // already built both the container and its holder.
        if (sspFeedAd != null && ((adSlot != null && adSlot.getSlotType() == 0)
            || (adView != null && viewHolder != null))) {

          // Slot type 0 only registers a dislike listener that shows a short toast; the
          // FeedNativeView returned by getView handles display and clicks itself.
          if (adSlot != null && adSlot.getSlotType() == 0) {
            ((XAdNativeResponse) sspFeedAd)
                .setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                  @Override
                  public void onDislikeClick() {
                    Toast.makeText(
                        AdUnionTool.getAdTool().getContext(),
                        "您点击了不喜欢",
                        Toast.LENGTH_SHORT)
                        .show();
                  }
                });
          } else {
            // The action label depends on getAdActionType: 2 shows the download label and any
            // other value the landing label.
            if (viewHolder.mTitle != null) {
              viewHolder.mTitle.setText(sspFeedAd.getDesc());
            }
            if (viewHolder.mDescription != null) {
              viewHolder.mDescription.setText(sspFeedAd.getTitle());
            }

            if (viewHolder.mAction != null) {
              viewHolder.mAction.setText(
                  sspFeedAd.getAdActionType() == 2
                      ? R.string.feed_ad_action_download
                      : R.string.feed_ad_action_landing);
            }

            // The impression is recorded when render runs, not when the view is measured as
            // visible, so calling render before the view is shown counts it early.
            sspFeedAd.recordImpression(adView);
            // On tap the listener is told first and the response then handles the click, so
            // listener code runs before any landing or download action starts.
            adView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (interactionListener != null) {
                  interactionListener.onAdClicked(UnionFeedAdImpl.this, adView);
                }

                sspFeedAd.handleClick(v);
              }
            });
          }
        }

      } else if ("ssp".equalsIgnoreCase(source) && sspExpressResponse != null) {
        // Close and privacy callbacks are registered with empty bodies; only dislike item clicks,
        // ad clicks and render failures are forwarded.
        if (sspExpressResponse != null) {
          sspExpressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
            @Override
            public void onAdClose(ExpressResponse expressResponse) {

            }
          });

          sspExpressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {

            }

            @Override
            public void adDownloadWindowClose() {

            }

            @Override
            public void onADPrivacyClick() {

            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADFunctionClick() {

            }
          });

          // Any dislike reason leads to onDislike; the reason text is not passed on.
          sspExpressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {

            }

            @Override
            public void onDislikeItemClick(String reason) {
              if (dislikeCallback != null) {
                dislikeCallback.onDislike(UnionFeedAdImpl.this);
              }
            }

            @Override
            public void onDislikeWindowClose() {

            }
          });

          // The click reports the response's express view, the same view getView returns for this
          // source.
          sspExpressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
              if (interactionListener != null) {
                interactionListener.onAdClicked(UnionFeedAdImpl.this,
                    sspExpressResponse.getExpressAdView());
              }
            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdRenderFail(View adView, String s, int i) {
              if (interactionListener != null) {
                GDTAdError adError = new GDTAdError();
                adError.setErroCode(i);
                adError.setErroMsg(s);
                interactionListener.onRenderFail(UnionFeedAdImpl.this, adError);
              }
            }

            @Override
            public void onAdRenderSuccess(View adView, float width, float height) {

            }

            @Override
            public void onAdUnionClick() {

            }
          });
        }

        // Rendering is requested after the listeners are set so render failure reaches
        // onRenderFail.
        sspExpressResponse.render();
      } else if ("ks".equalsIgnoreCase(source)) {
        // ks binding only sets the interaction listener; the view itself comes from getView, which
        // must run for ksView to be non-null when a click is reported.
        if (ksFeedAd != null) {

          if (ksFeedAd != null) {
            // Clicks and dislikes are forwarded; show and download tip dialog callbacks are not.
            ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
              @Override
              public void onAdClicked() {
                if (interactionListener != null) {
                  interactionListener.onAdClicked(UnionFeedAdImpl.this, ksView);
                }
              }

              @Override
              public void onAdShow() {

              }

              @Override
              public void onDislikeClicked() {
                if (dislikeCallback != null) {
                  dislikeCallback.onDislike(UnionFeedAdImpl.this);
                }
              }

              @Override
              public void onDownloadTipsDialogShow() {

              }

              @Override
              public void onDownloadTipsDialogDismiss() {

              }

              @Override
              public void onDownloadTipsDialogCancel() {

              }
            });

          }
        }
      }
    }

    // Set even when no branch matched or the holder was missing, so a render call made before
    // getView prevents any later binding.
    rendered = true;
  }

  /**
   * Only gdt native ads do any work on resume; the adx and tt checks have empty bodies.
   */
  @Override
  public void resume() {
    if ("adx".equalsIgnoreCase(source)) {
      if (adxFeedAd != null) {

      }
    } else if ("tt".equalsIgnoreCase(source)) {
      if (ttExpressAd != null) {

      }
    } else if ("gdt".equalsIgnoreCase(source)) {
      if (gdtData != null) {
        gdtData.resume();
      }
    }
  }

  /**
   * A new adInfo changes cpm, sort, title, lifetime and source(), but layouts already cached by
   * getView keep the size and template they were built with.
   */
  @Override
  public void setAdInfo(AdInfo2 adInfo) {
    this.adInfo = adInfo;
  }

  /**
   * Null or empty lists are ignored. The first non-empty list is stored as given and later lists
   * are appended into that same stored list.
   */
  @Override
  public void setClickViews(List<View> clickViews) {
    if (clickViews == null || clickViews.size() == 0) {
      return;
    }

    if (this.clickViews == null || this.clickViews.size() == 0) {
      this.clickViews = clickViews;
    } else {
      this.clickViews.addAll(clickViews);
    }
  }

  @Override
  public void setDislikeCallback(DislikeCallback dislikeCallback) {
    this.dislikeCallback = dislikeCallback;
  }

  /**
   * The setters below replace the SDK object without changing the source tag, so the object is
   * used only if the tag already matches its source.
   */
  @Override
  public void setGdtExpressFeedAd(NativeExpressADView gdtExpressFeedAd) {
    this.gdtExpressView = gdtExpressFeedAd;
  }

  @Override
  public void setInteractionListener(InteractionListener interactionListener) {

    this.interactionListener = interactionListener;
  }

  @Override
  public void setKsFeedAd(KsFeedAd ksFeedAd) {
    this.ksFeedAd = ksFeedAd;
  }

  @Override
  public void setSspFeedAd(NativeResponse sspFeedAd) {
    this.sspFeedAd = sspFeedAd;
  }

  @Override
  public void setTtNativeExpressAd(TTNativeExpressAd ttExpressAd) {
    this.ttExpressAd = ttExpressAd;
  }

  /**
   * Returns the source name from adInfo, or null without adInfo, which can differ from the
   * constructor tag returned by getSource.
   */
  @Override
  public String source() {
    if (adInfo != null) {
      return adInfo.source;
    }
    return null;
  }
}
