package com.dralavo.hzxy.view.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.model.ShoppingBean;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyInfoFavoriteActivity;
import com.dralavo.hzxy.view.fragment.MyShoppingFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds and shows the app's dialogs: gift-card recharge, cart quantity editing, a delete
 * confirmation for cart items or favorites, and a choice between camera and gallery for an avatar.
 * The recharge, quantity and delete dialogs send a request through RequestService on confirm;
 * their callbacks update the cached user info in ApplicationData or reload a list, and show a
 * toast. The open bottom dialogs are kept in public fields so the close methods can dismiss them
 * and clear the reference. The quantity dialog shares its state with the single listener field
 * through instance fields, which each show call overwrites.
 */
public class MyDialogManager {
    /**
     * Recharge dialog, set by showCardRechargeDialog and cleared by closeCardRechargeDialog; the
     * next two fields play the same part for the avatar and quantity dialogs.
     */
    public CustomBottomSlideOutDialog dialog = null;
    public CustomBottomSlideOutDialog userHeaderDialog = null;
    public CustomBottomSlideOutDialog shoppingDialog = null;

    /**
     * Type codes for getOutputMediaFile; any other value yields no file.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 显示礼金卡充值的对话框
     *
     * @param fragmentActivity
     */
    public void showCardRechargeDialog(final FragmentActivity fragmentActivity) {
        // 实例化自定义布局文件
        View view = View.inflate(fragmentActivity, R.layout.dialog_giftcard_recharge, null);
        final EditText editconent0 = (EditText) view.findViewById(R.id.editconent0);
        final EditText editconent1 = (EditText) view.findViewById(R.id.editconent1);
        final EditText editconent2 = (EditText) view.findViewById(R.id.editconent2);
        final EditText editconent3 = (EditText) view.findViewById(R.id.editconent3);
        final EditText editpasswordwww = (EditText) view.findViewById(R.id.editpasswordwww);
        // Each of the four card boxes passes focus to the next once it holds 8 characters, and the
        // last passes it to the password box.
        editconent0.addTextChangedListener(getFocus(editconent0, editconent1));
        editconent1.addTextChangedListener(getFocus(editconent1, editconent2));
        editconent2.addTextChangedListener(getFocus(editconent2, editconent3));
        editconent3.addTextChangedListener(getFocus(editconent3, editpasswordwww));
        TextView titleTv = (TextView) view.findViewById(R.id.top_bar_title);
        TextView buttonchongzhi = (TextView) view.findViewById(R.id.buttonchongzhi);
        TextView buttonqx = (TextView) view.findViewById(R.id.buttonqx);
        titleTv.setText("礼金卡");
        buttonchongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The card number is the four trimmed boxes joined in order, so four full boxes
                // give a 32-character number.
                String cradNum = editconent0.getText().toString().trim()+editconent1.getText().toString().trim()
                        +editconent2.getText().toString().trim()+editconent3.getText().toString().trim();
                String passNum = editpasswordwww.getText().toString().trim();
                // The request carries the cached user's auth token along with the card number and
                // password.
                new RequestService().executeCardRecharge(fragmentActivity,
                        ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(), cradNum, passNum, new RequestListener() {

                            @Override
                            public void callBack(Object obj) {
                                // The callback gets the recharged amount as a string; a null or
                                // empty value counts as failure.
                                String price = (String) obj;
                                if(!TextUtils.isEmpty(price)) {
                                    // The cached deposit is raised locally, both values parsed as
                                    // whole numbers: a deposit of "100" and an amount of "50"
                                    // store "150".
                                    int oldprice = Integer.parseInt(ApplicationData.globalContext.getUserManager().getUserInfo().getDeposit());
                                    int priceInt = Integer.parseInt(price);
                                    int newPrice = oldprice + priceInt;
                                    ApplicationData.globalContext.getUserManager().getUserInfo().setDeposit(String.valueOf(newPrice));
                                    Tools.showToast("充值成功", false);
                                }else {
                                    Tools.showToast("充值失败", false);
                                }
                            }
                        });
            }
        });
        buttonqx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeCardRechargeDialog();
            }
        });
        // Cancelable by back and by touching outside, full width and wrapping its content's
        // height.
        dialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
        dialog.show();
    }

    /**
     * Returns a watcher that moves focus from the first box to the second when the first holds
     * exactly 8 characters; lengths of 7 or 9 leave focus where it is.
     */
    public TextWatcher getFocus(final EditText editconent0, final EditText editconent1) {
        return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (editconent0.getText().length() == 8) {
					editconent1.requestFocus();
				}
			}

		};
    }

    //关闭礼金卡充值对话框
    public void closeCardRechargeDialog() {
        // Clearing the field makes a second close call do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * State for the quantity dialog, set by showEditShoppingDialog and read later by the shared
     * listener; opening another quantity dialog replaces it.
     */
    private EditText num = null;
    private String cartItemId = "";
    private String oldNumber = "";
    private FragmentActivity fragmentActivity = null;
    /**
     * 显示修改购物车数量的对话框
     *
     * @param fragmentActivity
     * @param cartItemId
     * @param number
     */
    public void showEditShoppingDialog(final FragmentActivity fragmentActivity, String cartItemId,
                                       String number) {
        // The activity is kept so the listener can send the request and find the cart fragment
        // later.
        this.fragmentActivity = fragmentActivity;
        // 实例化自定义布局文件
        View view = View.inflate(fragmentActivity, R.layout.dialog_change, null);
        ImageView plusNum = (ImageView) view.findViewById(R.id.jiv_numPlus);
        num = (EditText) view.findViewById(R.id.jet_buyNum);
        this.cartItemId = cartItemId;
        ImageView addNum = (ImageView) view.findViewById(R.id.jiv_numAdd);
        Button confirm = (Button) view.findViewById(R.id.negative);
        Button cancel = (Button) view.findViewById(R.id.positive);

        // An empty quantity starts at 1; the starting value is kept in oldNumber so the confirm
        // path can work out how much the quantity changed.
        if (TextUtils.isEmpty(number)) {
            number = "1";
        }
        oldNumber = number;
        num.setText(number);
        // One listener serves all four buttons and tells them apart by id; the button with id
        // negative confirms and the one with id positive cancels.
        plusNum.setOnClickListener(listener);
        addNum.setOnClickListener(listener);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        shoppingDialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
        shoppingDialog.show();
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // jiv_numPlus decrements and never goes below 1. jiv_numAdd increments with no
                // upper bound. The leading "0" makes an emptied box count as 0.
                case R.id.jiv_numPlus:
                    if (Integer.parseInt("0" + num.getText().toString().trim()) > 1) {
                        int i = Integer.parseInt(num.getText().toString().trim());
                        i--;
                        // The decrement parses the box again without the padding; the guard above
                        // has already seen a value above 1.
                        num.setText(i + "");
                    }
                    break;
                case R.id.jiv_numAdd:
                    // With the zero padding, an empty box becomes 1 here.
                    int i = Integer.parseInt("0" + num.getText().toString().trim());
                    i++;
                    num.setText(i + "");
                    break;
                case R.id.negative:
                    // Sends the text in the box as the new quantity; the dialog stays open until
                    // the reply arrives, and stays open on failure.
                    new RequestService().executeEditShopping(fragmentActivity, cartItemId,
                            num.getText().toString().trim(), ApplicationData.globalContext
                                    .getUserManager().getUserInfo().getAuth(),
                            new RequestListener() {

                                @Override
                                public void callBack(Object obj) {
                                    // A reply with at least one cart item counts as success;
                                    // anything else shows the server's message or a generic
                                    // failure toast.
                                    ShoppingBean bean = (ShoppingBean) obj;
                                    if (bean.getCartItems() != null
                                            && bean.getCartItems().size() > 0) {
                                        // The cached cart count moves by the change in this line:
                                        // going from 2 to 5 adds 3, so a cached count of 7 becomes
                                        // 10.
                                        int add = Integer.parseInt(num.getText().toString().trim())
                                                - Integer.parseInt(oldNumber);
                                        int number = Integer.parseInt(ApplicationData.globalContext.getUserManager()
                                                .getUserInfo().getProductQuantity());
                                        int newNumber = number + add;
                                        ApplicationData.globalContext.getUserManager().getUserInfo().setProductQuantity(String.valueOf(newNumber));
                                        closeEditShoppingDialog();
                                        Tools.showToast("操作成功", false);
                                        // The cart list is found by the tag GWC0 and reloaded, and
                                        // message 1 goes to MainActivity's handler, so the
                                        // activity passed in is expected to be a MainActivity
                                        // hosting that fragment.
                                        MyShoppingFragment fragment = (MyShoppingFragment) fragmentActivity
                                                .getSupportFragmentManager().findFragmentByTag(
                                                        "GWC0");
                                        fragment.initData();
                                        ((MainActivity)fragmentActivity).mHandler.sendEmptyMessage(1);
                                    } else {
                                        if(!TextUtils.isEmpty(bean.getResponseInfo().getMsg())) {
                                            Tools.showToast(bean.getResponseInfo().getMsg(), false);
                                        }else {
                                            Tools.showToast("操作失败" ,false);
                                        }
                                    }
                                }
                            });
                    break;
                case R.id.positive:
                    closeEditShoppingDialog();
                    break;
            }
        }
    };

    public void closeEditShoppingDialog() {
        if (shoppingDialog != null) {
            shoppingDialog.dismiss();
            shoppingDialog = null;
        }
    }

    /**
     * 显示删除购物车或者收藏的对话框
     *
     * @param fragmentActivity
     */
    public void showDeleteDailog(final FragmentActivity fragmentActivity, final String id,
                                 final boolean isShopping) {
        // The confirmation is a CustomTextViewDialog held in a local, not one of the tracked
        // fields, so only its own buttons and the back key close it.
        final CustomTextViewDialog dialog = new CustomTextViewDialog(
                fragmentActivity);
        dialog.setTitle(R.string.delete_title);
        dialog.setMessage(R.string.delete_message);

        dialog.setCertainButton(R.string.delete_ok,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, so the user sees the
                        // result only as a toast.
                        dialog.cancel();
                        // isShopping picks the cart-deletion request; otherwise id is removed from
                        // the favorites.
                        if (isShopping) {
                            new RequestService().executeDeleteShoping(
                                    fragmentActivity, id,
                                    ApplicationData.globalContext.getUserManager().getUserInfo()
                                            .getAuth(), new RequestListener() {

                                        @Override
                                        public void callBack(Object obj) {
                                            // A null reply shows nothing; a ret of "1" means
                                            // success and reloads the cart list found by tag GWC0.
                                            if (obj != null) {
                                                if ("1".equals(((ResponseInfo) obj)
                                                        .getRet())) {
                                                    Tools.showToast("操作成功", false);
                                                    MyShoppingFragment fragment = (MyShoppingFragment) fragmentActivity
                                                            .getSupportFragmentManager()
                                                            .findFragmentByTag(
                                                                    "GWC0");
                                                    fragment.initData();
                                                } else {
                                                    if (!TextUtils.isEmpty(((ResponseInfo)obj).getMsg())){
                                                        Tools.showToast(((ResponseInfo) obj).getMsg(), false);
                                                    }else {
                                                        Tools.showToast("操作失败",false);
                                                    }
                                                }
                                            }
                                        }
                                    });
                        } else {
                            new RequestService().executeDeleteFromCollection(
                                    fragmentActivity, id,
                                    ApplicationData.globalContext.getUserManager().getUserInfo()
                                            .getAuth(), new RequestListener() {

                                        @Override
                                        public void callBack(Object obj) {
                                            // Same reply handling as the cart branch, but on
                                            // success only a MyInfoFavoriteActivity is refreshed;
                                            // any other activity just gets the toast.
                                            if (obj != null) {
                                                if ("1".equals(((ResponseInfo) obj)
                                                        .getRet())) {
                                                    Tools.showToast("操作成功", false);
                                                    if (fragmentActivity instanceof MyInfoFavoriteActivity)
                                                        ((MyInfoFavoriteActivity) fragmentActivity)
                                                                .initViewRefresh();
                                                } else {
                                                    if(!TextUtils.isEmpty(((ResponseInfo) obj).getMsg())) {
                                                        Tools.showToast(((ResponseInfo) obj).getMsg(), false);
                                                    }else {
                                                        Tools.showToast("操作失败",false);
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
        dialog.setCancelButton(R.string.cancel,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        // Back cancels the dialog and is consumed; other keys go on to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        }); //监听事件
        dialog.show();
    }


    /**
     * 选择头像
     *
     * @param fragmentActivity
     */
    public void showUserHeaderDialog(final FragmentActivity fragmentActivity) {
        // 实例化自定义布局文件
        View view = View.inflate(fragmentActivity, R.layout.dialog_user_header, null);
        TextView photo_upload = (TextView) view.findViewById(R.id.photo_upload);
        TextView local_upload = (TextView) view.findViewById(R.id.local_upload);
        TextView titleTv = (TextView) view
                .findViewById(R.id.top_bar_title);
        titleTv.setText("修改头像");

        photo_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output uri is kept in the shared AppConstant.fileUri as well as passed to
                // the camera, and the result comes back to the activity under request code 1.
                AppConstant.fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AppConstant.fileUri);
                // start the image capture Intent
                fragmentActivity.startActivityForResult(intent, 1);
                // The dialog closes right after the intent is launched, before any result arrives.
                closeUserHeaderDialog();
            }
        });

        local_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system picker over external images; the choice returns to the activity
                // under request code 2.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragmentActivity.startActivityForResult(i, 2);
                closeUserHeaderDialog();
            }
        });
        // Same bottom-sheet settings as the other dialogs: cancelable, closes on an outside touch,
        // wraps its height.
        userHeaderDialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
        userHeaderDialog.show();
    }

    /**
     * 创建文件保存路径的Uri
     *
     * @param type
     * @return
     */
    private static Uri getOutputMediaFileUri(int type) {
        // Without a file there is no uri, and the camera hands its picture back in the result.
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * 创建文件
     *
     * @param type
     * @return
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = null;
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        try {
            // The folder is HZXY_MyCamera inside the public Pictures directory.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                                               Environment.DIRECTORY_PICTURES), "HZXY_MyCamera");
            Log.d("TAG", "Successfully created mediaStorageDir: " + mediaStorageDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder is missing and cannot be created, there is no file and so no uri.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name uses the current time to the second: IMG_ plus the yyyyMMdd_HHmmss stamp and
        // .jpg for images, or VID_ and .mp4 for videos.
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
                    + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp
                    + ".mp4");
        } else {
            // Any other type code gives null, which getOutputMediaFileUri turns into a null uri.
            return null;
        }

        // Only the path is built here; nothing is written to disk.
        return mediaFile;
    }

    /**
     * Called by both avatar buttons after they launch their intent; clearing the field makes
     * repeat calls do nothing.
     */
    public void closeUserHeaderDialog() {
        if (userHeaderDialog != null) {
            userHeaderDialog.dismiss();
            userHeaderDialog = null;
        }
    }
}
