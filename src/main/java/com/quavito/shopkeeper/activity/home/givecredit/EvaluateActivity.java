/*
 * Collects a written assessment and three photos for an inspection, then submits them in two
 * steps. Tapping an image records its slot (1–3) and opens the inherited picker, and refreshView
 * stores the first returned image in that slot's file and preview. Confirm checks the text and all
 * three files, then asks the user to accept that the new photos overwrite earlier uploads. save
 * then posts the summary, and only after that succeeds does it upload the photos under fixed keys.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivity;
import com.quavito.shopkeeper.activity.takephoto.adapter.PhotoShowAdapter;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 综合评估
 */
public class EvaluateActivity extends SelectPhotoReturnActivity {

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private TextView comfirmTV;
    private EditText detailET;
    private File file1;//借款人照片
    private File file2;//大掌柜照片
    private File file3;//合影照片
    /**
     * Stays null until the text first changes; it is updated on every edit.
     */
    private String content;//综合评估
    private TextView numTV;

    private GridView gridview2;
    private LinearLayout showLL;
    private PhotoShowAdapter adapter;//图片gridview适配器
    /**
     * -1 until an image is tapped; refreshView applies a picked image only when this is 1, 2 or 3,
     * matching file1 to file3.
     */
    private int position=-1;//下标
    private String inspectionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comprehensive_assessment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.comprehensive_assessment));
        inspectionId=getIntent().getStringExtra("inspectionId");
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        comfirmTV=(TextView)findViewById(R.id.comfirmTV);
        detailET=(EditText)findViewById(R.id.detailET);
        setMaxSize(1000);
        numTV=(TextView)findViewById(R.id.numTV);
        gridview2=(GridView)findViewById(R.id.gridview2);
        showLL=(LinearLayout)findViewById(R.id.showLL);
        adapter=new PhotoShowAdapter(this);

    }

    @Override
    protected void setListener() {
        super.setListener();
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicWindow();
                position = 1;
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicWindow();
                position = 2;
            }
        });
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicWindow();
                position = 3;
            }
        });
        comfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first missing item is reported, so a user with
                // no text and no photos sees only the text prompt.
                if (StringUtils.isEmpty(content)) {
                    AppContext.showToast("请输入综合评价");
                }
                else if (file1==null)
                {
                    AppContext.showToast("请选择借款人照片");
                }
                else if (file2==null)
                {
                    AppContext.showToast("请选择大掌柜照片");
                }
                else if (file3==null)
                {
                    AppContext.showToast("请选择合影照片");
                }
                else {
                    // save runs only when the user confirms this dialog; dismissing it sends
                    // nothing.
                    showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            save();
                        }
                    });
                }
            }
        });
        detailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads content, which onTextChanged has already set for this edit; 12 typed
                // characters show "12/400".
                numTV.setText(content.length()+"/400");
            }
        });
    }

    @Override
    protected void refreshView(List<ImageItem> list) {
        // Only the first returned image is used; a null or empty list changes nothing.
        if(list != null && list.size() > 0){
            ImageItem imageItem = list.get(0);
            if(position == 1){
                file1 = PhotoUtils.createPhotoFile(imageItem);
                iv1.setImageURI(Uri.fromFile(file1));
            }else if(position == 2){
                file2 = PhotoUtils.createPhotoFile(imageItem);
                iv2.setImageURI(Uri.fromFile(file2));
            }else if(position == 3){
                file3 = PhotoUtils.createPhotoFile(imageItem);
                iv3.setImageURI(Uri.fromFile(file3));
            }
        }
    }
    private void save()
    {
        // photos and keys are built in parallel, so the key at each index names the file at that
        // index. From confirm all three files are set, giving keys [personalPhoto, guaranteePhoto,
        // groupPhoto].
        final ArrayList<File> photos = new ArrayList<File>();
        final ArrayList<String> keys = new ArrayList<String>();
        if (file1 != null) {
            photos.add(file1);
            keys.add("personalPhoto");
        }
        if (file2 != null) {
            photos.add(file2);
            keys.add("guaranteePhoto");
        }
        if (file3 != null) {
            photos.add(file3);
            keys.add("groupPhoto");
        }

        Bean surveyBean = new Bean();
        surveyBean.setInspctionId(inspectionId);
        surveyBean.setSummary(content);
        showLoadProgress("提交中...");
        SurveyApi.saveSurveyInfo(surveyBean, "", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);

                Bean bean=new Bean();
                bean.setInspctionId(inspectionId);

                // The upload starts only after the summary is saved. If it fails, the summary
                // stays saved, the error is shown and the screen stays open for another try.
                ApplyApi.uploadPhotos(mHandler, bean, "", keys, photos, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        AppContext.showToast("提交成功");
                        dismissLoadProgress();
                        finish();
                    }

                    @Override
                    public void onRequestFailure(BaseResponse baseResponse) {
                        super.onRequestFailure(baseResponse);
                        AppContext.showToast(baseResponse.getErrMsg());
                        dismissLoadProgress();
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }
                });
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // If the summary fails, no photos are uploaded.
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

}
