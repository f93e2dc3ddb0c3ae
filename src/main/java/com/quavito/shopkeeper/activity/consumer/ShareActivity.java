package com.quavito.shopkeeper.activity.consumer;

import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * Base of screens that share something: the subclass supplies the link, title, text and image.
 */
public abstract class ShareActivity extends BaseActivity {

    protected abstract String getShareUrl();

    protected abstract String getShareTitle();

    protected abstract String getShareContent();

    protected int getExactImageRes() {
        return R.mipmap.ic_launcher;
    }

    protected UMImage getUMImage() {
        return new UMImage(this, getExactImageRes());
    }

    /**
     * Offers the title, text and link to the apps that can send text.
     */
    protected void share() {
        String text = getShareContent() == null ? "" : getShareContent();
        if (!TextUtils.isEmpty(getShareUrl())) {
            text = TextUtils.isEmpty(text) ? getShareUrl() : text + "\n" + getShareUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
