/*
 * Full-screen pager for viewing a list of image paths, either as a plain preview with a page
 * counter or, when the caller passes a "select" list, as a picker with a title-bar check box and a
 * complete button. The base activity drives the steps: getIntentData reads the map under "data",
 * findIds sets up the title and the mode's views, and initViews attaches the pager. The select
 * list is index-aligned with the path list, and position tracks the page shown. Back returns the
 * toggled select list as cancelled; complete appends the chosen paths to the album model and
 * returns it as OK.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter.ViewPicPageAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.MultiAlbumModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.PhotoModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.ImageCountView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.PhotoView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*大图预览界面*/
public class ViewBigPicActivity extends BaseProtocolActivity implements View.OnClickListener {
    public static String LIST="list",POSITION="position";
    private ImageCountView ic_count;
    private ViewPagerFixed vp_fixed;
    private TextView tv_complete;
    private ProgressBar vp_pr;
    /**
     * maxCount stays 0 when no model is passed.
     */
    private int position = 0,maxCount;
    private List<String> list;
    private ViewPicPageAdapter adapter;
    private ArrayList<PhotoModel> select;
    private MultiAlbumModel multiAlbumModel;
    private int type = 0;//0是预览模式 1是选择模式


    public ViewBigPicActivity() {
        super(R.layout.act_view_pic);
    }

    @Override
    public void getIntentData() {
        list = new ArrayList<>();
        select = new ArrayList<>();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Everything arrives in one serializable HashMap under the "data" key; "list" holds
            // the paths, while "position", "select" and "model" are optional.
            HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
            List list1 = (List<String>) data.get("list");
            if (list1 != null && list1.size() != 0) {
                list.addAll(list1);
            }
            // Position may arrive as a String such as "3" or as an Integer; either becomes the
            // starting page, and a missing value means the first page.
            if (data.get("position") == null) {
                position = 0;
            } else {
                if (data.get("position") instanceof String) {
                    position = Integer.parseInt((String) data.get("position"));

                } else {
                    position = (int) data.get("position");
                }
            }
            // A select list on its own switches to selection mode, even if no model comes with it.
            if(data.get("select")==null){
                type=0;
            }else{
                type=1;
                select = (ArrayList<PhotoModel>) data.get("select");
                if(data.get("model") != null){
                    multiAlbumModel=(MultiAlbumModel)data.get("model") ;
                    maxCount=multiAlbumModel.getMaxCount();
                }
            }
        }
    }

    @Override
    public void findIds() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_title_left, R.color.main_black);
        mTitle.hideLeftText();
        // The title's right icon is the selection check box; its taps reach onClick under the id
        // im_right.
        mTitle.setRightIcon(R.drawable.selector_checkbox_title,this);

        ic_count = (ImageCountView) findViewById(R.id.ic_count);
        vp_fixed = (ViewPagerFixed) findViewById(R.id.vp_fixed);
        vp_pr = (ProgressBar) findViewById(R.id.vp_process);
        tv_complete = (TextView) findViewById(R.id.tv_complete);

        if(type==0){
            mTitle.setVisibility(View.GONE);
            ic_count.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
        }else{
            tv_complete.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // Shows whether the starting page is already chosen; this indexes select by position,
            // so select must have an entry for that page.
            if (!select.isEmpty()) {
                mTitle.getRight().setSelected(select.get(position).isSelect());
            }
            ic_count.setVisibility(View.GONE);
            setBottomview();
        }
        tv_complete.setOnClickListener(this);

    }

    @Override
    public void initViews(){
        adapter = new ViewPicPageAdapter(this, list, vp_pr);
        vp_fixed.setAdapter(adapter);
        vp_fixed.setPageMargin(getResources().getDimensionPixelSize(
                R.dimen.dim10));
        // Opens on the requested page and gives the counter the total and the current index.
        vp_fixed.setCurrentItem(position);
        ic_count.setCountNum(list.size());
        ic_count.setSelectOrder(position);

        vp_fixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ic_count.setSelectOrder(position);
                if(type!=0){
                    mTitle.getRight().setSelected(select.get(position).isSelect());
                }
                    ViewBigPicActivity.this.position = position;
                // Gets the new page's view from the adapter and calls reset on its PhotoView.
                View view = (View) adapter.instantiateItem(vp_fixed, position);
                PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
                photoView.reset();
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

   /** 获得选中状态的图片*/
    private ArrayList<String> getSelectImagePaths() {
        // Walks the paths by index and keeps those whose select entry at the same index is marked,
        // so select needs at least as many entries as list.
        ArrayList<String> select_list=new ArrayList<>();
        for (int i = 0;i < list.size();i++){
            if(select.get(i).isSelect()){
                select_list.add(list.get(i));
            }
        }
        return select_list;
    }

    private void setBottomview() {
        // With nothing chosen the button is disabled and shows the plain label; otherwise the
        // count is appended, so two chosen photos show the label followed by "(2)".
        if (getSelectImagePaths().isEmpty()) {
            tv_complete.setText(R.string.ui_album_complete);
            tv_complete.setTextColor(getResources().getColor(R.color.main_text_bleak));
            tv_complete.setEnabled(false);
        } else {
            String s = getResources().getString(R.string.ui_album_complete) + "(" + getSelectImagePaths().size()+ ")";
            tv_complete.setText(s);
            tv_complete.setTextColor(getResources().getColor(R.color.main_color_blue));
            tv_complete.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_right:
                // The cap only blocks turning a check on: with maxCount 9 and nine chosen, tapping
                // an unchecked box shows a toast, while unchecking is always allowed.
                if(getSelectImagePaths().size()>=maxCount && !view.isSelected()){
                    ToasterUtil.info("最多选"+maxCount+"张图片");
                }else{
                    select.get(position).setIsSelect(!view.isSelected());
                    mTitle.getRight().setSelected(select.get(position).isSelect());
                    setBottomview();
                }
                break;
            case R.id.tv_complete:
                // Adds the chosen paths to the model received at start and returns that model;
                // super.finish is called so the overridden finish below does not replace this OK
                // result with a cancel.
                multiAlbumModel.getPhotoList().addAll(getSelectImagePaths());
                Intent intent=new Intent();
                intent.putExtra("data",multiAlbumModel);
                setResult(RESULT_OK,intent);
                super.finish();
                break;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("select", select);
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }


    @Override
    public void finish(int resID) {
        setResult(RESULT_OK);
        super.finish(resID);
    }


}
