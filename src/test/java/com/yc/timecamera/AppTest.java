/*
 * Drives the app end to end under Robolectric against a local HTTP server: each test launches
 * screens, clicks views by id and checks toasts, started intents, saved files and what the server
 * received. Network replies and image loading finish on other threads, so tests poll with await,
 * which idles the main looper between checks. Helpers find views in an activity or the latest
 * dialog and make small JPEGs as input.
 */
package com.yc.timecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore.Images.Media;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.ui.*;
import com.yc.basis.utils.*;
import com.yc.timecamera.dialog.LoginDialog;
import com.yc.timecamera.http.HttpData;
import com.yc.timecamera.ui.*;
import com.yc.timecamera.wxapi.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stub.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * The Robolectric application, whose shadow records started activities and granted
     * permissions.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // Runs before each test; the server starts only once, but the address property is set
        // again every time.
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds: OkHttp and Glide answer from other threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about ten seconds; idling the main looper runs
        // callbacks posted from network threads before the condition is checked again.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** In activity or, when null, the latest dialog. */
    private static View view(Activity activity, int id) {
        // getLatestDialog holds the most recently shown dialog, so a null activity targets
        // whichever dialog opened last.
        return (activity == null ? ShadowDialog.getLatestDialog().getWindow() : activity.getWindow()).findViewById(id);
    }

    private static void click(Activity activity, int id) {
        view(activity, id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private Intent started() {
        // Removes and returns the next recorded started intent, so each call uses one up; it gives
        // null when none is left.
        return shadowOf(context).getNextStartedActivity();
    }

    private String startedClass() {
        // Throws if nothing was started, so calls must follow an action that starts an activity.
        return started().getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A 40x20 picture at path or in a new file. */
    private String picture(String path) throws Exception {
        // A null path makes a new temp file in the cache dir; a given path is overwritten.
        path = path == null ? File.createTempFile("pic", ".jpg", context.getCacheDir()).getPath() : path;
        write(new FileOutputStream(path));
        return path;
    }

    private static void write(OutputStream out) throws IOException {
        // 40 wide and 20 high, so a later width of 40 or 20 tells whether a picture was turned.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Closing here also closes streams opened through the content resolver.
        out.close();
    }

    @Test
    public void startsWithThreeTabsAndTheLoginDialog() throws Exception {
        // Creates an imageCache file that launching the main screen is expected to delete.
        File cache = new File(File10Util.getFilePath("imageCache"));
        assertTrue(cache.createNewFile());
        Activity main = Start.launch();
        assertFalse(cache.exists());

        // Three pages; tapping the second tab selects page 1, colours its label and swaps its top
        // drawable, index 1 of the compound drawables, for the selected icon.
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(3, pager.getAdapter().getCount());
        TextView one = main.findViewById(R.id.tv_main_one), two = main.findViewById(R.id.tv_main_two);
        two.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.main_color), two.getCurrentTextColor());
        assertEquals(main.getColor(R.color.color_AAAAAA), one.getCurrentTextColor());
        assertEquals(R.drawable.tuce_s, shadowOf(two.getCompoundDrawables()[1]).getCreatedFromResId());

        // The login dialog is open after launch with its WeChat button hidden, and its QQ button
        // gives a cancel toast.
        assertFalse(view(null, R.id.iv_login_wx).isShown());
        click(null, R.id.iv_login_qq);
        assertEquals("取消登录", toast());
        // Opens the dialog again and picks phone login, which starts LoginActivity.
        LoginDialog.login(main);
        click(null, R.id.iv_login_sj);
        assertEquals(LoginActivity.class.getName(), startedClass());
        // Without a token the banner tries WeChat login and gets the not-installed toast; with a
        // token it opens VipActivity.
        click(main, R.id.iv_one_banner);
        assertEquals("您还未安装微信客户端", toast());
        SPUtils.setToken("token");
        click(main, R.id.iv_one_banner);
        assertEquals(VipActivity.class.getName(), startedClass());
    }

    private Activity choose(int position, int choice) throws Exception {
        // Taps the tile at position on the first tab, then the given option in the photo-source
        // dialog.
        Activity main = Start.launch();
        ((RecyclerView) main.findViewById(R.id.rlv_one)).getChildAt(position).performClick();
        click(null, choice);
        return main;
    }

    /** The started DealWith3Activity's picture width. */
    private int dealWith(Intent intent, String title, int index) {
        assertEquals(DealWith3Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(index, intent.getIntExtra("index", 0));
        return BitmapFactory.decodeFile(intent.getStringExtra("path")).getWidth();
    }

    @Test
    public void albumPictureReachesDealWith() throws Exception {
        // Puts one JPEG into MediaStore so the album picker has an item at position 0.
        ContentValues values = new ContentValues();
        values.put(Media.DISPLAY_NAME, "album.jpg");
        write(context.getContentResolver().openOutputStream(context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values)));
        Activity main = choose(1, R.id.tv_photo_xc);
        // The album choice first requests permissions; the grant is simulated and fed back with
        // results of 0, PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(context).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        Intent pick = started();
        // The picker intent builds SelectPhotoActivity; picking the first cell and pressing OK
        // sets a result that is handed back to main.
        Activity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        ((GridView) select.findViewById(R.id.gv_select)).performItemClick(null, 0, 0);
        click(select, R.id.tv_select_ok);
        shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Tile 1 starts the 变小孩 flow with index 2, and a width of 40 shows the album picture kept
        // its shape.
        assertEquals(40, dealWith(started(), "变小孩", 2));
    }

    private void process(String path, int index) {
        // Opens DealWith3Activity on a picture with the given index and presses its process
        // button; results arrive later.
        Intent intent = new Intent(context, DealWith3Activity.class).putExtra("path", path).putExtra("index", index);
        click(Robolectric.buildActivity(DealWith3Activity.class, intent).setup().get(), R.id.tv_deal_with_cl);
    }

    @Test
    public void cameraPictureIsProcessedSavedAndShared() throws Exception {
        Activity main = choose(0, R.id.tv_photo_pz);
        Intent camera = started();
        // Writes the picture to the file the camera intent targets, taking its name from the
        // output URI.
        ExifInterface exif = new ExifInterface(picture(File10Util.getBasePath("camera") + ((Uri) camera.getParcelableExtra("output")).getLastPathSegment()));
        // Orientation 90 on a 40x20 picture makes an upright width of 20, which the next check
        // expects.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent upright = started(), share[] = new Intent[1];
        assertEquals(20, dealWith(upright, "变老人", 1));
        // Indexes 1, 5 and 6 each go through the server, must each lead to a shared picture 20
        // wide and each count one use under their own key.
        for (int index : new int[]{1, 5, 6}) {
            process(upright.getStringExtra("path"), index);
            await(() -> (share[0] = started()) != null);
            assertEquals(20, BitmapFactory.decodeFile(share[0].getStringExtra("photo")).getWidth());
            assertEquals(1, SPUtils.getNumber(index + ""));
        }
        // The share button starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying a
        // FileProvider URI for the saved file under files/image.
        click(Robolectric.buildActivity(Share3Activity.class, share[0]).setup().get(), R.id.tv_share);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.yc.timecamera.fileprovider/files/image/" + new File(share[0].getStringExtra("photo")).getName(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void gateRefusalAndBaiduError() throws Exception {
        // With one use of index 3 already recorded, processing again without login tries WeChat,
        // with a token offers the VIP screen through a dialog, and as VIP goes ahead.
        SPUtils.saveNumber("3");
        process(picture(null), 3);
        assertEquals("您还未安装微信客户端", toast());
        SPUtils.setToken("token");
        process(picture(null), 3);
        click(null, R.id.tv_common_ok);
        assertEquals(VipActivity.class.getName(), startedClass());
        // Unquoted keys parse because org.json reads lenient JSON.
        SPUtils.setUser("{vip:true}");
        process(picture(null), 3);
        await(() -> started() != null);

        // A refusal from the config check must appear in the common dialog's description.
        StandInServer.refusal = "今日次数已用完";
        process(picture(null), 4);
        await(() -> "今日次数已用完".equals(text(null, R.id.tv_common_desc)));
        StandInServer.refusal = null;
        // A missing file is sent as an empty image, and the server's param[image] error must reach
        // a toast.
        process(context.getCacheDir() + "/missing.jpg", 6);
        await(() -> "param[image] not exist".equals(toast()));
    }

    @Test
    public void upImageReachesTheServer() throws Exception {
        // Flag 0 is Base64.DEFAULT, which breaks lines; the server decodes with a MIME decoder
        // that accepts them.
        String value = Base64.encodeToString(Files.readAllBytes(new File(picture(null)).toPath()), 0);
        HttpData.upImage(value);
        // Passes once the server has recorded exactly that string.
        await(() -> StandInServer.uploads.contains(value));
    }

    @Test
    public void galleryListsDeletesAndOpensTheViewer() throws Exception {
        FragmentActivity main = (FragmentActivity) Start.launch();
        GridView grid = main.findViewById(R.id.gv_two);
        click(main, R.id.tv_main_two);
        // Child 1 of the second fragment's root view is the empty-state view.
        View empty = ((ViewGroup) main.getSupportFragmentManager().getFragments().get(1).getView()).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        for (String name : new String[]{"a", "b", "c", "d"}) {
            // Four pictures saved after the tab first loaded; the test then switches tabs away and
            // back before expecting the grid to list them.
            picture(File10Util.getBasePath("image") + name);
        }
        click(main, R.id.tv_main_one);
        click(main, R.id.tv_main_two);
        assertEquals(4, grid.getCount());
        assertEquals(View.GONE, empty.getVisibility());

        // The right button turns on selection; picking cells 0 and 1 and pressing it again deletes
        // those two, leaving 2.
        click(main, R.id.tv_two_right);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        click(main, R.id.tv_two_right);
        assertEquals(2, grid.getCount());
        // Turning selection on and cancelling restores the 选择 label.
        click(main, R.id.tv_two_right);
        click(main, R.id.tv_two_cancel);
        assertEquals("选择", text(main, R.id.tv_two_right));

        // Outside selection a tap opens PhotoLookActivity at the tapped position, here 1.
        grid.performItemClick(null, 1, 0);
        Activity look = Robolectric.buildActivity(PhotoLookActivity.class, started()).setup().get();
        ViewPager pages = (ViewPager) ((ViewGroup) look.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_login_phone), code = login.findViewById(R.id.et_login_yzm);
        TextView send = login.findViewById(R.id.tv_login_send), xy = login.findViewById(R.id.tv_login_xy);
        // Ten digits fail the app's own check; eleven characters with a letter pass it but the
        // server refuses, and the send button stays enabled.
        phone.setText("1380013800");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        phone.setText("1380013800x");
        send.performClick();
        await(() -> "手机号格式错误".equals(toast()));
        assertTrue(send.isEnabled());
        phone.setText("13800138000");
        send.performClick();
        // A valid number gets a code from the server and disables the button.
        await(() -> !send.isEnabled());

        // A five-digit code is refused by the app; the server's code then passes, but the
        // agreement must be ticked first.
        code.setText("12345");
        click(login, R.id.tv_login_dl);
        assertEquals("请输入正确的验证码", toast());
        code.setText(StandInServer.smsCodes.get("13800138000"));
        click(login, R.id.tv_login_dl);
        assertEquals("请先阅读和同意协议", toast());
        xy.performClick();
        click(login, R.id.tv_login_dl);
        // A successful login finishes the activity and stores the user returned by the server.
        await(login::isFinishing);
        assertEquals("13800138000", SPUtils.getUser().name);
        ((Spanned) xy.getText()).getSpans(0, xy.length(), ClickableSpan.class)[1].onClick(xy);
        // The second clickable span in the agreement text, clicked above, must start an intent
        // whose data ends in privacy.
        assertTrue(started().getDataString().endsWith("privacy"));
    }

    @Test
    public void meTabShowsTheUserReportsAndLogsOut() throws Exception {
        SPUtils.setToken("token");
        // time is in milliseconds since the epoch; the expected date for it is checked below.
        SPUtils.setUser("{name:'小明',vip:true,time:1800000000000}");
        Activity main = Start.launch();
        click(main, R.id.tv_main_three);
        assertEquals("小明", text(main, R.id.tv_me_name));
        assertEquals("会员中心    到期时间:2027-01-15", text(main, R.id.tv_me_vip));
        // The switch toggles its selected state.
        click(main, R.id.iv_me_kg);
        assertTrue(view(main, R.id.iv_me_kg).isSelected());
        // Exactly one clickable span in the first 40 characters of the link text.
        assertEquals(1, ((Spanned) ((TextView) view(main, R.id.linkTv)).getText()).getSpans(0, 40, ClickableSpan.class).length);

        // An empty report gives a prompt toast; a filled one reaches the server.
        click(main, R.id.tv_me_jb);
        click(null, R.id.tv_report_ok);
        assertEquals("请输入举报内容", toast());
        ((EditText) view(null, R.id.et_report)).setText("spam");
        click(null, R.id.tv_report_ok);
        await(() -> StandInServer.reports.contains("spam"));

        click(main, R.id.tv_me_vip);
        assertEquals(VipActivity.class.getName(), startedClass());
        // While logged in this button logs out, showing 未登录 and clearing the token.
        click(main, R.id.tv_me_login);
        assertEquals("未登录", text(main, R.id.tv_me_name));
        assertFalse(SPUtils.isLogin());
    }

    /** Hands resp to the activity the way the WeChat app does. */
    private void weChat(BaseResp resp, Class<? extends Activity> activity) {
        // Packs the reply into extras as the SDK reads them.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The extras copy the WeChat app's message fields, with a checksum made by the SDK's own
        // routine from the same content, version and package values.
        Robolectric.buildActivity(activity, new Intent(context, activity).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "x")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("x", 1, "com.tencent.mm"))).setup();
    }

    @Test
    public void weChatLoginVipPlansAndPayments() throws Exception {
        // An approved login reply with a code goes to the server, which signs in a user named
        // 微信用户.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code";
        weChat(resp, WXEntryActivity.class);
        await(SPUtils::isLogin);
        assertEquals("微信用户", SPUtils.getUser().name);

        // The VIP screen loads two plans; choosing the second selects it and shows its WeChat
        // price ¥99.
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        GridView plans = vip.findViewById(R.id.gv_vip);
        await(() -> plans.getCount() == 2);
        plans.performItemClick(null, 1, 0);
        View plan = plans.getAdapter().getView(1, null, plans);
        assertTrue(plan.isSelected());
        assertEquals("¥99", ((TextView) plan.findViewById(R.id.tv_vip_item_wx)).getText());
        // Paying with Alipay here must end in the failure toast.
        click(vip, R.id.tv_vip_zfb);
        click(vip, R.id.tv_vip_pay);
        await(() -> "支付失败".equals(toast()));

        // Login events refresh the VIP line: event 0 shows no membership even with a VIP user
        // stored, while 1 reads the stored user, showing the expiry date when time is set.
        SPUtils.setUser("{vip:true}");
        vip.onEventMainThread(new LoginEventEntity("0"));
        assertEquals("未开通会员", text(vip, R.id.tv_vip_time));
        vip.onEventMainThread(new LoginEventEntity("1"));
        assertEquals("已开通会员", text(vip, R.id.tv_vip_time));
        SPUtils.setUser("{vip:true,time:1800000000000}");
        vip.onEventMainThread(new LoginEventEntity("1"));
        assertEquals("到期时间:2027-01-15", text(vip, R.id.tv_vip_time));

        // A fresh PayResp keeps errCode 0, which is ERR_OK, so the pay activity must post success.
        weChat(new PayResp(), WXPayEntryActivity.class);
        await(() -> ShadowToast.showedToast("支付成功"));
    }
}
