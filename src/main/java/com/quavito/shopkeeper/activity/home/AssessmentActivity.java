/*
 * Shows and edits the comprehensive assessment for one inspection: `loadData` fetches the saved
 * summary and up to three existing photo URLs, and the user types a new summary and picks one
 * photo for each of three slots. A slot tap stores its number in `position`, so that `refreshView`
 * knows which of `file1`–`file3` and which image view to fill. Confirming checks the summary and
 * all three files, asks for confirmation, then `save` posts the summary and, only if that
 * succeeds, uploads the photos. The summary text is kept in `content` by a text watcher, and every
 * request uses `inspectionId` from the launching intent.
 */
package com.quavito.shopkeeper.activity.home;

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

import com.quavito.library.utils.NetworkUtils;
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

import org.json.JSONObject;

/**
 * 综合评价
 */
public class AssessmentActivity extends SelectPhotoReturnActivity {
    /**
     * Image slots: 1 holds the borrower photo (`personalPhoto`), 2 the `guaranteePhoto`, and 3 the
     * group photo (`groupPhoto`).
     */
    private ImageView iv1, iv2, iv3;
    private TextView comfirmTV;
    private EditText detailET;
    private TextView numTV;

    /**
     * Read from the intent extra "inspectionId" and sent with the load, save and upload requests;
     * it is null if the extra is absent.
     */
    private String inspectionId;//调查编号

    /**
     * Mirrors `detailET`'s text on every change; once the watcher is registered, the `setText` in
     * `loadData` also fills it, so a loaded summary passes the empty check without editing.
     */
    private String content;

    /**
     * -1 means no slot has been tapped; `refreshView` ignores images unless this is 1, 2 or 3.
     */
    private int position = -1;
    private GridView gridview2;
    private PhotoShowAdapter adapter;
    private LinearLayout showLL;

    /**
     * Each stays null until a photo is picked for its slot; picking again replaces it.
     */
    private File file1;
    private File file2;
    private File file3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comprehensive_assessment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.comprehensive_assessment));

        inspectionId = getIntent().getStringExtra("inspectionId");

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        detailET = (EditText) findViewById(R.id.detailET);
        setMaxSize(1000);
        numTV = (TextView) findViewById(R.id.numTV);
        gridview2 = (GridView) findViewById(R.id.gridview2);
        showLL = (LinearLayout) findViewById(R.id.showLL);
        // Filled and attached to `gridview2` only when `loadData` succeeds.
        adapter = new PhotoShowAdapter(this);
    }


    @Override
    protected void setListener() {
        super.setListener();
        // Each slot records its number so that the next image reaching `refreshView` goes to that
        // slot's file and view.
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
                // Checks run in order: summary, then slots 1, 2, 3. The first failure shows a
                // toast and stops, so at most one message appears.
                if (StringUtils.isEmpty(content)) {
                    AppContext.showToast("请输入综合评价");
                    return;
                }
                if (file1 == null) {
                    AppContext.showToast("请选择借款人照片");
                    return;
                }
                if (file2 == null) {
                    AppContext.showToast("请选择大掌柜照片");
                    return;
                }
                if (file3 == null) {
                    AppContext.showToast("请选择合影照片");
                    return;
                }

                // `save` runs only from the dialog's confirm button, which warns that the
                // submitted images overwrite the ones uploaded before.
                showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });


            }
        });

        detailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                content = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 400, e.g. 25 characters gives "25/400".
                numTV.setText(content.length() + "/400");
            }
        });
    }

    @Override
    protected void refreshView(List<ImageItem> list) {
        // Only the first image is used; a null or empty list changes nothing.
        if (list != null && list.size() > 0) {
            ImageItem imageItem = list.get(0);
            if (position == 1) {
                file1 = PhotoUtils.createPhotoFile(imageItem);
                iv1.setImageURI(Uri.fromFile(file1));
            } else if (position == 2) {
                file2 = PhotoUtils.createPhotoFile(imageItem);
                iv2.setImageURI(Uri.fromFile(file2));
            } else if (position == 3) {
                file3 = PhotoUtils.createPhotoFile(imageItem);
                iv3.setImageURI(Uri.fromFile(file3));
            }
        }
    }

    //保存调查表信息
    private void save() {
        // Parallel lists: `keys[i]` names the form field for `photos[i]`. With all three files
        // set, as confirm requires, they hold personalPhoto, guaranteePhoto and groupPhoto in that
        // order.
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


        Bean inspctionBean = new Bean();
        inspctionBean.setInspctionId(inspectionId);
        inspctionBean.setSummary(content);

        String message = "上传中...";
        // On a 2G connection the progress text asks the user to wait longer; any other type keeps
        // the default message.
        String type = NetworkUtils.getNetworkType(this);
        if (StringUtils.equals(type, "2G")) {
            message = "当前为2G网络，请耐心等候...";
        }
        showLoadProgress(message);


        // Two chained requests: the photo upload starts only inside the summary's success
        // callback. If the upload then fails, the summary is already saved, and the screen stays
        // open for another try.
        SurveyApi.saveSurveyInfo(inspctionBean, "/user/guarantee/inspction/saveSumary", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);

                Bean bean = new Bean();
                bean.setInspctionId(inspectionId);
                ApplyApi.uploadPhotos(mHandler, bean, "/user/guarantee/inspction/savePhotoBin", keys, photos, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        AppContext.showToast("提交成功");
                        // The progress is dismissed and the screen closed only after both requests
                        // succeed.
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
                // A summary failure dismisses the progress and shows the server's error message;
                // no upload is attempted.
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                // Returns the same `mHandler` that was passed to the request call.
                return mHandler;
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Fetches the stored summary and photo URLs for this inspection.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getSumary", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // The retry layout calls `loadData` again on each tap, repeating the whole
                // request.
                showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                showLoadSuccessLayout();
                try {
                    // `getString` throws if any of the four keys is missing. Since the summary is
                    // read first, a missing photo key leaves the summary shown but the photo grid
                    // unset.
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    String summary = jsonObject.getString("summary");
                    detailET.setText(summary);

                    ArrayList<String> list = new ArrayList<String>();
                    String personalPhoto = jsonObject.getString("personalPhoto");
                    String guaranteePhoto = jsonObject.getString("guaranteePhoto");
                    String groupPhoto = jsonObject.getString("groupPhoto");
                    // Empty URLs are skipped, so the grid lists only existing photos, in slot
                    // order.
                    if (StringUtils.isNotEmpty(personalPhoto)) {
                        list.add(personalPhoto);
                    }
                    if (StringUtils.isNotEmpty(guaranteePhoto)) {
                        list.add(guaranteePhoto);
                    }
                    if (StringUtils.isNotEmpty(groupPhoto)) {
                        list.add(groupPhoto);
                    }

                    // `showLL` is only made visible here, never hidden, so it stays hidden when
                    // there are no photos.
                    if (list.size() > 0) {
                        showLL.setVisibility(View.VISIBLE);
                    }

                    adapter.setData(list);
                    gridview2.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }
}
