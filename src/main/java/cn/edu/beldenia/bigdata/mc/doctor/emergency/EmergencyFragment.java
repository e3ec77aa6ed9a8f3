/*
 * Home tab that, on every resume, requests one payload holding banner images, a list of notes,
 * income, call time and a missed-call count, and fills the matching views. The response is parsed
 * into videoInfo, then the banner, the numbered notes and the three statistics are filled in that
 * order. Tapping a banner opens a web page at that item's graphic URL. Tapping one of the three
 * statistic rows opens UsedTimeActivity with the matching type constant. mActivity is set in
 * onCreateView and used by the request and by every callback.
 */
package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.CommonWebActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.util.common_util.SecondsToMinutes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyFragment extends BaseHomeFragment implements View.OnClickListener {
  private BGABanner banner;
  private TextView tv_attention, tv_money, tv_received, tv_refused;
  private VideoInfo videoInfo;
  List<VideoInfo.Banner> bannerList;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The hosting activity must be a HomeActivity, or this cast throws ClassCastException.
    mActivity = (HomeActivity) mBaseActivity;
    // Inflated with a null parent, so the root's layout attributes from the XML are not applied
    // against the container.
    View mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_emergency, null);
    findIds(mView);
    return mView;
  }

  private final int REQUEST_CODE = 1;

  private void findIds(View mView) {
    banner = mView.findViewById(R.id.banner);
    mView.findViewById(R.id.rl_money).setOnClickListener(this);
    mView.findViewById(R.id.rl_received).setOnClickListener(this);
    mView.findViewById(R.id.rl_refused).setOnClickListener(this);
    tv_attention = mView.findViewById(R.id.tv_attention);
    tv_money = mView.findViewById(R.id.tv_money);
    tv_received = mView.findViewById(R.id.tv_received);
    tv_refused = mView.findViewById(R.id.tv_refused);
  }

  private void intData() {
    initBasicInfo();
  }

  public String mMyUid = "1";
  public String mSubscriber = "2";

  private void initBasicInfo() {
    // Runs from onResume, so the data is reloaded each time the tab becomes visible.
    RequestUtil.postRequest(mActivity, RequestUtil.getApi().videoBannerAttention(), new PostCallBack() {
      @Override
      public void onSuccess(String responseInfo) {
        // A null response, a null parse result or any exception leaves the views showing whatever
        // they showed before.
        if (responseInfo == null) return;
        try {
          videoInfo = RequestUtil.getGson().fromJson(responseInfo, VideoInfo.class);
          if (videoInfo == null) return;
          // If one of these steps throws, the later ones are skipped. For example, a bad videoTime
          // leaves the missed-call count unchanged.
          initBanner();
          initAttention();
          initTime();
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  private void initTime() {
    if (!TextUtils.isEmpty(videoInfo.getVideoIncome())){
      // For example, an income of "12.5" is shown as "¥12.5". An empty income leaves the old text
      // in place.
      tv_money.setText("¥" + videoInfo.getVideoIncome());
    }
    if (!TextUtils.isEmpty(videoInfo.getVideoTime())) {
      // videoTime must be an integer string. Anything else throws NumberFormatException, which is
      // caught in initBasicInfo.
      tv_received.setText(SecondsToMinutes.change(Integer.parseInt(videoInfo.getVideoTime())));
    }
    // Shown unconditionally, for example a count of 3 becomes "3次".
    tv_refused.setText(videoInfo.getNoAnswerCount() + "次");

  }

  private void initAttention() {
    StringBuilder sb = new StringBuilder();
    // Numbers the notes from 1, one per line. For example, ["a", "b"] becomes "1.a\n2.b\n".
    for (int i = 0; i < videoInfo.getCareThings().size(); i++) {
      sb.append((i + 1) + "." + videoInfo.getCareThings().get(i) + "\n");
    }

    tv_attention.setText(sb.toString());
  }

  private void initBanner() {
    // A fresh list is built on each load, and the banner callbacks below read this field, so they
    // use the latest images.
    bannerList = new ArrayList<>();
    bannerList.addAll(videoInfo.getBannerImages());
    // The banner takes a tip string for each image. An empty tip is added per image so the two
    // lists have the same length.
    List<String> tips = new ArrayList<>();
    for (int i = 0; i < bannerList.size(); i++) {
      tips.add("");
    }
    banner.setData(bannerList, tips);
    banner.setAdapter((banner, view, model, position) -> {
      ImageView imageView = (ImageView) view;
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      if (bannerList.size() > 0) {
        ImageUtil.loadCommonImage(mActivity, imageView, bannerList.get(position).getImageUrl(), R.drawable.im_default_load_image);
      }
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The title and URL are passed in a raw map to HomeActivity's startActivity helper,
          // which opens CommonWebActivity.
          Map data = new HashMap<>();
          data.put("title", "急诊");
          data.put("url", bannerList.get(position).getGraphicUrl());
          mActivity.startActivity(CommonWebActivity.class, data);
        }
      });
    });

  }


  @Override
  public void onResume() {
    super.onResume();
    intData();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_money:
        // Each statistic row opens the record list, and the type constant decides its title and
        // data source.
        UsedTimeActivity.startActivity(mActivity, UsedTimeActivity.TYPE_MONEY);
        break;
      case R.id.rl_received:
        UsedTimeActivity.startActivity(mActivity, UsedTimeActivity.TYPE_RECEIVED);
        break;
      case R.id.rl_refused:
        UsedTimeActivity.startActivity(mActivity, UsedTimeActivity.TYPE_REFUSED);
        break;
    }
  }

  /**
   * Assigned in onCreateView and used by the request and banner callbacks afterwards.
   */
  HomeActivity mActivity;
}
