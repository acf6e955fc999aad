/*
 * A text dialog that, on confirm, asks the payment API for the invite share of its type and shares
 * it to QQ. Any type other than "poster" shares a link card built from the answer's title,
 * content, URL and icon. "poster" first downloads the poster image and puts that local file in
 * place of the icon.
 */
package app.poster;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;

import app.service.AppServiceLocator;
import callback.AudioCallback;
import dialog.TextDialog;
import download.DownloadCallback;
import share.ShareHelper;

/**
 * Shares the user's invite to QQ on confirm: the link ("link"), or the poster image ("poster"),
 * as the server gives them.
 */
public class ShareDialog extends TextDialog {

    public final String type;

    public ShareDialog(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onConfirmClick() {
        // Captured before the async request so that the callbacks still have a context to get the
        // share helper from.
        final Context context = getContext();
        AppServiceLocator.getPaymentApi().getInviteShare(type, "", new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP invite) {
                // A null or error answer is dropped without any message to the user.
                if (invite == null || !invite.isErrorNone()) {
                    return;
                }
                final ShareB shareB = new ShareB();
                shareB.setTitle(invite.getTitle());
                shareB.setContent(invite.getContent());
                shareB.setUrl(invite.getUrl());
                shareB.setIcon(invite.getIcon());
                if (!"poster".equals(type)) {
                    ShareHelper.getInstance(context).shareToQQ(shareB);
                    return;
                }
                shareB.setShareImg(true);
                HTTPCaller.Instance().download(invite.getPoster_url(), null, new DownloadCallback() {
                    @Override
                    public void onComplete(String path, AudioCallback data) {
                        // An empty path, as from a failed download, means nothing is shared.
                        if (!TextUtils.isEmpty(path)) {
                            shareB.setIcon(path);
                            ShareHelper.getInstance(context).shareToQQ(shareB);
                        }
                    }
                });
            }
        });
    }
}
