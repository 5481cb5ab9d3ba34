/*
 * Shows the account screen inside a fragment. When App_Events.AppRegUser is logged in and not
 * locked, it builds a two-column panel whose left menu switches the right-hand flipper between
 * personal data and subscriptions, and whose exit entry logs out. Otherwise it builds a flipper
 * with the login form on page 0 and a registration form inflated on demand on page 1. Email login,
 * registration and password recovery run as AsyncTasks through Adapter_M1DB. VK and Facebook
 * sign-in go through their SDKs, derive an email and a fixed password from the network id, and
 * then reuse the same registration and login calls. Every task writes into the shared static
 * App_Events.AppRegUser and, once logged in, either tells the host Activity_Start to reopen its
 * first menu entry or recreates the activity so onCreateView inflates the logged-in layout.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.Arrays;
import java.util.List;

import m1.global.tv.old_data.Data_User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for every button, menu row and subscription button it builds, so onClick
 * dispatches on the view id. Facebook results reach it through onActivityResult, and VK results
 * through onResume.
 */
public class Fragment_LK extends Fragment implements View.OnClickListener {
    /**
     * Fixed password paired with the email built from the Facebook id, so a Facebook user can be
     * registered and logged in through the same email and password calls as a normal account.
     */
    static final String FakePwdFB = "fake_FB";
    /**
     * VK counterpart of FakePwdFB, paired with the email built from the VK numeric id.
     */
    static final String FakePwdVK = "fake_VK";
    View v;
    Activity parent;
    /**
     * Non-null only when the "isActivity" argument is false; success and logout paths then update
     * its menu, and when it is null they recreate the activity instead.
     */
    Activity_Start AS;
    /**
     * StateEmail, StatePwd and the StateReg* containers are the outlines that validation paints
     * red on a bad field and resets to white before each new check.
     */
    LinearLayout ML, StateEmail, StatePwd, LeftL, RightL, StateFName, StateRegEmail, StateRegPwd, StateRegPwd2;
    TextView LK_Message, ForgotPwd, regMessage, user_name;
    EditText Email, Pwd, regFirstName, regLastName, regEmail, regPwd1, regPwd2;
    /**
     * Width and height of the area the fragment fills, taken from the arguments; all layout sizes
     * below are fractions of W_Screen or multiples of Activity_Start.H_TopLauout.
     */
    int W_Screen, H_Screen;
    boolean isVerticalMode, isTablet;
    /**
     * Set once the subscription rows have been added, so reopening the subscription state does not
     * append a second copy of every row.
     */
    boolean isSubsShow;
    ImageView ImgEmail, ImgPwd, user_photo, regImgEmail, regImgPwd,  regImgPwd2;
    /**
     * MainFlipper shows the login form as child 0 and the registration form as child 1; which
     * child is visible decides whether messages go to LK_Message or regMessage. FlipState is the
     * right-hand panel of the logged-in layout.
     */
    ViewFlipper MainFlipper, FlipState;
    /**
     * The three left-menu rows of the logged-in layout; ShowStateLK recolours them to mark the
     * selected one.
     */
    RelativeLayout LCLogged_Left_L1, LCLogged_Left_L3, LCLogged_Left_L7;
    // права доступа, запрашиваемые у VK
    private static final String[] sMyScope = new String[]{"wall", "photos", "messages"};
    private boolean isResumed = false;
//region  Переменные FB

    Profile prev_profile = null;

    /**
     * Created only in the not-logged-in branch of onCreateView; onActivityResult forwards every
     * activity result to it so the Facebook login result reaches callback.
     */
    private CallbackManager callbackManager;
    /**
     * Shared by both Facebook login buttons (login page and registration page); errors are written
     * to whichever message view belongs to the visible flipper page.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.e("M-1 Reg.by FB", " ! Есть ответ FB на регистрацию");
            // With a cached Profile, the name and id can be taken directly from it; otherwise a
            // Graph "me" request is sent with the new token and only the id is used.
            if (Profile.getCurrentProfile() != null) {
                Get_FBdata_and_Registration();
            } else {
                // профиль ещё не загружен - запрашиваем данные пользователя
                GraphRequest.newMeRequest
                        (loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, final GraphResponse response) {
                                // A failed Graph response is dropped silently, so the user sees no
                                // message and stays on the form.
                                if (response.getError() == null) {
                                    Get_FBdata_and_Registration_ByResponse(object);
                                }
                            }
                        }).executeAsync();
            }
        }

        @Override
        public void onCancel() {
            Log.e("M-1 Reg.by FB", " Clicked Cancel");
        }

        @Override
        public void onError(FacebookException e) {
            Log.e("M-1 Reg.by FB Err:", e.toString());
            // Child 0 is the login page; any other child is the registration page, whose message
            // view is regMessage.
            if (MainFlipper.getDisplayedChild() == 0) {
                LK_Message.setText(parent.getResources().getString(R.string.TemporaryProblems));
            } else {
                regMessage.setText(parent.getResources().getString(R.string.TemporaryProblems));
            }
        }
    };
    /**
     * Both trackers only log changes; they are started in onCreateView and stopped in onStop.
     */
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

//endregion

//region  Переменные VK
    VKRequest.VKRequestListener VK_RequestListener = new VKRequest.VKRequestListener() {
        // Called with the users.get response; the raw JSON text goes to ParseUserVK_Data, which
        // starts the VK registration task.
        @Override
        public void onComplete(VKResponse response) {
            if (response != null && response.json.toString() != null) ParseUserVK_Data(response.json.toString());
            // Clearing myRequest after completion stops onDestroy from cancelling a request that
            // has already finished.
            myRequest = null;
        }

        @Override
        public void onError(VKError error) {
            Log.e("M-1 to VK:", error.toString());
            myRequest = null;
        }

        @Override
        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            // Shown on each failed retry; with attempts set to 10 in Get_VKdata_and_Registration,
            // the third failure reads "Attempt 3 / 10 Failed".
            if (MainFlipper.getDisplayedChild() == 0) {
                LK_Message.setText(String.format("Attempt %d / %d Failed", attemptNumber, totalAttempts));
            } else {
                regMessage.setText(String.format("Attempt %d / %d Failed", attemptNumber, totalAttempts));
            }
            myRequest = null;
        }

        @Override
        public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        }
    };
    /**
     * The VK profile request in flight, kept so onDestroy can cancel it; each listener callback
     * resets it to null.
     */
    private VKRequest myRequest;

    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored because the tasks and listeners below need the activity for resources, assets and
        // dialogs after this method returns.
        parent = getActivity();
        try {
            // Without arguments the size fields stay 0 and AS stays null, so every width computed
            // later is 0.
            if (getArguments() != null) {
                // размеры контейнера и режим отображения
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
                // AS is set only when the fragment lives inside Activity_Start; the cast would
                // fail inside another activity, so the "isActivity" flag guards it.
                if (!getArguments().getBoolean("isActivity")) AS = (Activity_Start) getActivity();
            }

            // Makes the first onResume skip the VK check, so only a later resume, after returning
            // from the VK login screen, fetches the VK profile.
            IsFirstResume = true;

            // A locked user counts as not logged in and gets the login form again.
            if (App_Events.AppRegUser != null && App_Events.AppRegUser.Logged == 1 && !App_Events.AppRegUser.isLocked) {
                // Пользователь вошёл
                v = inflater.inflate(R.layout.fragment_lk_user_logged, container, false);
                MakeContent_Logged();
            } else {
                // Пользователь не вошёл или заблокирован
                v = inflater.inflate(R.layout.fragment_lk_not_logged, container, false);
                // Initialises the Facebook SDK at most once per process, tracked by the static
                // App_Events.isFB_intited flag.
                if (!App_Events.isFB_intited) {
                    FacebookSdk.sdkInitialize(parent.getApplicationContext());
                    App_Events.isFB_intited = true;
                }

                // Any Facebook session left over is ended, so pressing the Facebook button starts
                // a fresh login and fires callback.
                prev_profile = Profile.getCurrentProfile();
                if (prev_profile != null)
                    LoginManager.getInstance().logOut();

                // Must exist before MakeContent_NotLogged registers it on the login button.
                callbackManager = CallbackManager.Factory.create();

                accessTokenTracker = new AccessTokenTracker() {
                    @Override
                    protected void onCurrentAccessTokenChanged
                            (AccessToken oldAccessToken, AccessToken newAccessToken) {
                        Log.e("M-1 FB TokenTracker", " Changed");
                    }
                };

                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged
                            (Profile oldProfile, Profile currentProfile) {
                        Log.e("M-1 FB CurrentProfile", " Changed");
                    }
                };

                accessTokenTracker.startTracking();  // слежение за изменением токена доступа
                profileTracker.startTracking();    // слежение за изменением профайла fb

                // Builds the login page only after the Facebook objects exist, because it wires
                // callbackManager and callback into the LoginButton.
                MakeContent_NotLogged();
            }

        } catch (Exception e) {
            // Any layout or SDK failure is only logged; the method still returns v, which may be
            // null if inflation itself failed.
            Log.e("M1 LK:", e.toString());
        }
        return v;
    }

    /**
     * Sizes, colours and fonts every view of the login page (flipper child 0) and wires its
     * clicks. Widths are usually three quarters of W_Screen, or 0.85 on a phone in portrait;
     * heights derive from Activity_Start.H_TopLauout. Also called from the registration page's
     * Enter button to return here.
     */
    public void MakeContent_NotLogged() {
        int Padd = App_Events.Padding;
        // Row height used for the input rows: with H_TopLauout 100, h is 90.
        int h = (int) (Activity_Start.H_TopLauout * 0.9);

        MainFlipper = (ViewFlipper) v.findViewById(R.id.LK_MainFlipper);
        // Resets the flipper to the login form, which also brings the user back from the
        // registration page.
        MainFlipper.setDisplayedChild(0); // анкета входа
        ML = (LinearLayout) v.findViewById(R.id.LK_ML);
        ML.getLayoutParams().width = W_Screen;
        // Inside Activity_Start the top bar takes H_TopLauout, so the body gets H_Screen minus
        // that; standalone, it gets the full height.
        if (AS == null) ML.getLayoutParams().height = H_Screen;
        else ML.getLayoutParams().height = H_Screen - Activity_Start.H_TopLauout;
        ML.setBackgroundColor(App_Events.ColorSpacing);
        ML.setPadding(0, App_Events.Padding * 2, 0, App_Events.Padding * 2);

        // ---ввод Email--------------------------------------------
        LinearLayout L1 = (LinearLayout) v.findViewById(R.id.LK_L1);
        L1.getLayoutParams().width = W_Screen;
        L1.getLayoutParams().height = h;

        LinearLayout LEnter = (LinearLayout) v.findViewById(R.id.LK_LEnter);
        LEnter.setPadding(4, 4, 4, 4);
        LEnter.getLayoutParams().height = h;
        // Integer arithmetic: with W_Screen 1080, W_Screen * 3 / 4 is 810.
        LEnter.getLayoutParams().width = (int) (W_Screen * 3 / 4);

        TextView LEnterLabel = (TextView) v.findViewById(R.id.LK_LEnterLabel);
        LEnterLabel.setTextColor(Color.WHITE);
        LEnterLabel.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        StateEmail = (LinearLayout) v.findViewById(R.id.LK_L_email);
        StateEmail.setPadding(4, 4, 4, 4);
        StateEmail.setBackgroundColor(Color.WHITE);
        StateEmail.getLayoutParams().height = h;
        StateEmail.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        // Phones in portrait get a wider row: 0.85 of 1080 is 918 instead of 810.
        if (isVerticalMode) if (!isTablet)
            StateEmail.getLayoutParams().width = (int) (W_Screen * 0.85);

        LinearLayout L_email_In = (LinearLayout) v.findViewById(R.id.LK_L_email_In);
        L_email_In.setBackgroundColor(Color.WHITE);

        TextView LK_email_label = (TextView) v.findViewById(R.id.LK_email_label);
        LK_email_label.setTextColor(Color.BLACK);
        LK_email_label.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        LK_email_label.getLayoutParams().height = h;
        // Label width: 15% on a portrait tablet, 17.5% on a portrait phone, 10% in landscape; with
        // W_Screen 1080 that is 162, 189 or 108.
        if (isVerticalMode) {
            LK_email_label.getLayoutParams().width = (int) (W_Screen * 0.150);
            if (!isTablet) LK_email_label.getLayoutParams().width = (int) (W_Screen * 0.175);
        } else LK_email_label.getLayoutParams().width = (int) (W_Screen * 0.10);

        Email = (EditText) v.findViewById(R.id.LK_txt_email);
        Email.setTextColor(Color.BLACK);
        Email.getLayoutParams().height = h;
        Email.setBackgroundColor(Color.WHITE);

        Email.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
        Email.setHintTextColor(App_Events.ColorTxtGrey);
        // Switches the font from light to medium as soon as the field has text and back when it is
        // emptied, so the hint shows in the light face.
        Email.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    Email.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    Email.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });


        StatePwd = (LinearLayout) v.findViewById(R.id.LK_L_pwd);
        StatePwd.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            StatePwd.getLayoutParams().width = (int) (W_Screen * 0.85);
        StatePwd.getLayoutParams().height = h;
        StatePwd.setBackgroundColor(Color.WHITE);
        StatePwd.setPadding(4, 4, 4, 4);
        LinearLayout L_pwd_In = (LinearLayout) v.findViewById(R.id.LK_L_pwd_In);
        L_pwd_In.getLayoutParams().height = h;
        L_pwd_In.setBackgroundColor(Color.WHITE);

        TextView LK_pwd_label = (TextView) v.findViewById(R.id.LK_pwd_label);
        LK_pwd_label.setTextColor(Color.BLACK);
        LK_pwd_label.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        LK_pwd_label.getLayoutParams().height = h;

        if (isVerticalMode) {
            LK_pwd_label.getLayoutParams().width = (int) (W_Screen * 0.150);
            if (!isTablet) LK_pwd_label.getLayoutParams().width = (int) (W_Screen * 0.175);
        } else {
            LK_pwd_label.getLayoutParams().width = (int) (W_Screen * 0.10);
        }

        Pwd = (EditText) v.findViewById(R.id.LK_txt_pwd);
        Pwd.setTextColor(Color.BLACK);
        Pwd.setHintTextColor(App_Events.ColorTxtGrey);
        Pwd.setBackgroundColor(Color.WHITE);
        Pwd.getLayoutParams().height = h;

        Pwd.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));

        Pwd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    Pwd.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    Pwd.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });

        LinearLayout L_empty = (LinearLayout) v.findViewById(R.id.LK_L_empty0);
        L_empty.setBackgroundColor(Color.rgb(229, 229, 229)); //grey
        // One-pixel high grey line between the password row and the rows below.
        L_empty.getLayoutParams().height = 1;
        L_empty.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L_empty.getLayoutParams().width = (int) (W_Screen * 0.85);

        ForgotPwd = (TextView) v.findViewById(R.id.LK_txt_forget);
        ForgotPwd.setTextColor(App_Events.ColorTxtGrey);
        // A tap on the text runs ForgetPwd through onClick.
        ForgotPwd.setOnClickListener(this);
        ForgotPwd.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));

        LinearLayout L3 = (LinearLayout) v.findViewById(R.id.LK_L3);
        L3.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L3.getLayoutParams().width = (int) (W_Screen * 0.85);
        L3.getLayoutParams().height = h;
        // Portrait phones get a taller row, 1.2 times the top bar instead of 0.9.
        if (!isTablet) if (isVerticalMode)
            L3.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.2);

        LinearLayout L4 = (LinearLayout) v.findViewById(R.id.LK_L4);
        L4.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L4.getLayoutParams().width = (int) (W_Screen * 0.85);
        L4.getLayoutParams().height = h;

        Button btEnter = (Button) v.findViewById(R.id.LK_btEnter);
        btEnter.setOnClickListener(this);
        btEnter.setBackgroundResource(R.drawable.m1_red_button);
        btEnter.setTextColor(Color.WHITE);
        btEnter.setText(parent.getString(R.string.Enter));
        btEnter.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        // Button takes 30% of the width, or 50% on a portrait phone: 324 or 540 for W_Screen 1080.
        btEnter.getLayoutParams().width = (int) (W_Screen * 0.3);
        if (!isTablet) if (isVerticalMode)
            btEnter.getLayoutParams().width = (int) (W_Screen * 0.5);

        LinearLayout L_System_TryaUploadMessage = (LinearLayout) v.findViewById(R.id.LK_L_empty01);
        // Spacer for the system message row, 0.6 of the top bar height.
        L_System_TryaUploadMessage.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.6);

        LK_Message = (TextView) v.findViewById(R.id.LK_Msg); // системное сообщение
        // Cleared here so a message from a previous attempt does not survive a return from the
        // registration page.
        LK_Message.setText("");

        LinearLayout Lspacer = (LinearLayout) v.findViewById(R.id.LK_L612);
        Lspacer.getLayoutParams().height = Padd;

        TextView textView_I = (TextView) v.findViewById(R.id.LK_txt_VK_FB);
        textView_I.setTextColor(App_Events.ColorTxtGrey);

        LinearLayout L5 = (LinearLayout) v.findViewById(R.id.LK_L5); // пояснение входа через VK+FB
        L5.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L5.getLayoutParams().width = (int) (W_Screen * 0.85);
        L5.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

//region // Поле 1: VK
        LinearLayout L6 = (LinearLayout) v.findViewById(R.id.LK_L6);
        L6.getLayoutParams().width = W_Screen;
        L6.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        LinearLayout L_VK = (LinearLayout) v.findViewById(R.id.LK_L_VK);
        // VK and Facebook blocks take 35% of the width each, 40% on a portrait phone.
        L_VK.getLayoutParams().width = (int) (W_Screen * 0.35);
        if (isVerticalMode) if (!isTablet)
            L_VK.getLayoutParams().width = (int) (W_Screen * 0.40);
        L_VK.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);
        L_VK.setBackgroundColor(Color.rgb(75, 116, 165));
        // Only the VK container is clickable; the Facebook block relies on the LoginButton inside
        // it.
        L_VK.setOnClickListener(this);

        TextView labelVK = (TextView) v.findViewById(R.id.LK_labelVK);
        labelVK.setTextColor(Color.WHITE);
        labelVK.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        LinearLayout empty1 = (LinearLayout) v.findViewById(R.id.LK_empty1);
//endregion

//region //Поле 2: FB
        LinearLayout L_FB = (LinearLayout) v.findViewById(R.id.LK_L_FB);
        L_FB.getLayoutParams().width = (int) (W_Screen * 0.35);
        if (isVerticalMode) if (!isTablet)
            L_FB.getLayoutParams().width = (int) (W_Screen * 0.40);
        L_FB.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);
        L_FB.setBackgroundColor(Color.rgb(59, 89, 152));

        TextView labelFB = (TextView) v.findViewById(R.id.LK_labelFB);
        labelFB.setTextColor(Color.WHITE);
        labelFB.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        ImageView ImgFB = (ImageView) v.findViewById(R.id.LK_img_FB);

        // The SDK login button starts the Facebook login itself; the code only sets permissions,
        // behaviour and size.
        LoginButton LK_FB_LoginButton = (LoginButton) v.findViewById(R.id.LK_FB_LoginButton);
        LK_FB_LoginButton.setReadPermissions("email");
        LK_FB_LoginButton.setReadPermissions("public_profile");
        LK_FB_LoginButton.setReadPermissions("user_friends");
        LK_FB_LoginButton.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // Binding the button to this fragment makes the SDK start the login from the fragment, so
        // the result comes back through this fragment's onActivityResult.
        LK_FB_LoginButton.setFragment(this);

        // Without this registration the Facebook result reaching callbackManager would never call
        // callback.
        LK_FB_LoginButton.registerCallback(callbackManager, callback);
        LK_FB_LoginButton.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);
        LK_FB_LoginButton.getLayoutParams().width = (int) (W_Screen * 0.35);
        if (isVerticalMode) if (!isTablet)
            LK_FB_LoginButton.getLayoutParams().width = (int) (W_Screen * 0.40);
//endregion

        if (!isTablet && isVerticalMode) {
            // Portrait phones indent the social blocks by App_Events.ItemVideoShift, everything
            // else by App_Events.Padding.
            L_VK.setPadding(App_Events.ItemVideoShift, 0, 0, 0);
            L_FB.setPadding(App_Events.ItemVideoShift, 0, 0, 0);
        } else {
            L_VK.setPadding(App_Events.Padding, 0, 0, 0);
            L_FB.setPadding(App_Events.Padding, 0, 0, 0);
        }

        LinearLayout Lempty10 = (LinearLayout) v.findViewById(R.id.LK_Lempty10);   // пропуск перед следующим блоком
        Lempty10.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.5);

        RelativeLayout L7 = (RelativeLayout) v.findViewById(R.id.LK_L71);
        L7.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L7.getLayoutParams().width = (int) (W_Screen * 0.85);
        L7.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

        LinearLayout L_line1 = (LinearLayout) v.findViewById(R.id.LK_L_line1);
        L_line1.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

        LinearLayout L8 = (LinearLayout) v.findViewById(R.id.LK_L7);
        L8.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L8.getLayoutParams().width = (int) (W_Screen * 0.85);
        L8.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

        TextView txt_noAccount = (TextView) v.findViewById(R.id.LK_txt_noAccount);
        txt_noAccount.setTextColor(App_Events.ColorTxtGrey);
        txt_noAccount.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
        txt_noAccount.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

        txt_noAccount.setPadding(Padd, 0, Padd, 0);
        // On phones this replaces the padding set on the previous line.
        if (!isTablet) txt_noAccount.setPadding(App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift, 0);
        txt_noAccount.setBackgroundColor(App_Events.ColorSpacing);

        LinearLayout L9 = (LinearLayout) v.findViewById(R.id.LK_L8);
        L9.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        L9.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        Button btRegistr = (Button) v.findViewById(R.id.LK_btRegistr);
        btRegistr.setOnClickListener(this);
        btRegistr.setBackgroundResource(R.drawable.rectangl_red_border);
        btRegistr.setTextColor(Color.WHITE);
        btRegistr.setText(parent.getString(R.string.Registration).toUpperCase());
        btRegistr.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        btRegistr.getLayoutParams().width = (int) (W_Screen * 0.3);
        if (!isTablet) if (isVerticalMode)
            btRegistr.getLayoutParams().width = (int) (W_Screen * 0.5);

        // размер шрифта
        if (isTablet) {
            // Size unit 0 is pixels; each size is display density divided by
            // App_Events.SysFontScale times a factor, so density 3.0 with a scale of 1.0 and
            // factor 18 gives 54 px.
            LEnterLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            btEnter.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 24);
            btRegistr.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 24);
            ForgotPwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            Pwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            txt_noAccount.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            textView_I.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            labelVK.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
            labelFB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
            LK_Message.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            LK_email_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            LK_pwd_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
        } else {
            // телефон
            if (isVerticalMode) {
                // Portrait phone sizes, smaller than the tablet factors above.
                LEnterLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                btEnter.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                btRegistr.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                ForgotPwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                Pwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                txt_noAccount.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 14);
                textView_I.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 14);
                labelVK.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                labelFB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                LK_Message.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
                LK_email_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                LK_pwd_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);

            } else {
                // горизонтальный режим телефона
                btEnter.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                // Landscape phones skip LEnterLabel, which keeps the size from its layout.
                btRegistr.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                ForgotPwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                Pwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                txt_noAccount.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                textView_I.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                labelVK.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                labelFB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                LK_Message.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                LK_email_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
                LK_pwd_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
            }
        }

        // A RegMode above 1 marks a VK or Facebook account (2 and 3 below), whose login check is
        // still running, so the page shows that note instead of an empty message.
        if (App_Events.AppRegUser != null && App_Events.AppRegUser.RegMode > 1) {
            LK_Message.setText(parent.getString(R.string.LoginChecking));
        }

        // вход через VK/FB скрыт для Китая
        if (App_Events.AppRegUser != null && App_Events.UserPlace.CountryCode.toUpperCase().equals("CN")) {
            // Hides the social login explanation and buttons when the user's country code is "CN",
            // ignoring case.
            L5.setVisibility(View.GONE);
            L6.setVisibility(View.GONE);
        }

    }

    /**
     * Copies name and Facebook id from the SDK Profile into App_Events.AppRegUser, marks it
     * RegMode 3, hands it to Adapter_AppDB.Update_UserData and starts the Facebook registration
     * task.
     */
    private void Get_FBdata_and_Registration() {
        try {
            Profile currentProfile = Profile.getCurrentProfile();
            if (currentProfile != null) {
                App_Events.AppRegUser.first_name = currentProfile.getFirstName();
                App_Events.AppRegUser.last_name = currentProfile.getLastName();
                App_Events.AppRegUser.RegMode = 3;
                App_Events.AppRegUser.Id_FB = currentProfile.getId();
                // AppRegUser is dereferenced without a check, so it must already exist when
                // Facebook login succeeds.
                new Adapter_AppDB(parent).Update_UserData(App_Events.AppRegUser);
                // The task reports to the message view of the visible page; if the login page was
                // never built, no task starts.
                if (MainFlipper != null) {
                    if (MainFlipper.getDisplayedChild() == 0)
                        new Task_RegistrationByFB(LK_Message).execute();
                    else
                        new Task_RegistrationByFB(regMessage).execute();
                }
            }
        } catch (Exception e) {
            // Exceptions are shown verbatim to the user on the current page.
            Log.e("M1", e.toString());
            if (MainFlipper.getDisplayedChild() == 0) LK_Message.setText(e.toString());
            else regMessage.setText(e.toString());
        }
    }

    /**
     * Fallback when no Profile is cached: only the id from the Graph "me" JSON is set, and the
     * name fields keep their current values until the task reads the Profile later.
     */
    private void Get_FBdata_and_Registration_ByResponse(JSONObject object) {
        App_Events.AppRegUser.RegMode = 3;
        // optString returns an empty string when "id" is missing, which would make the derived
        // email "@FB.com".
        App_Events.AppRegUser.Id_FB = object.optString("id");
        if (MainFlipper.getDisplayedChild() == 0) new Task_RegistrationByFB(LK_Message).execute();
        else new Task_RegistrationByFB(regMessage).execute();
    }

    /**
     * Lays out the logged-in screen: the left column holds the personal data, pass and exit rows,
     * each one top-bar high, and the right column holds FlipState. Finishes by showing the
     * personal data state.
     */
    private void MakeContent_Logged() {
        int Padd = App_Events.Padding;
        int h = Activity_Start.H_TopLauout;
        ML = (LinearLayout) v.findViewById(R.id.LCLogged_ML);
        LeftL = (LinearLayout) v.findViewById(R.id.LCLogged_Left);
        RightL = (LinearLayout) v.findViewById(R.id.LCLogged_Right);
        LinearLayout L_Empty = (LinearLayout) v.findViewById(R.id.LCLogged_Empty);
        LCLogged_Left_L1 = (RelativeLayout) v.findViewById(R.id.LCLogged_Left_L1);
        LinearLayout Left_L2 = (LinearLayout) v.findViewById(R.id.LCLogged_Left_L2);
        LCLogged_Left_L3 = (RelativeLayout) v.findViewById(R.id.LCLogged_Left_L3);
        LinearLayout Left_L4 = (LinearLayout) v.findViewById(R.id.LCLogged_Left_L4);
        LCLogged_Left_L7 = (RelativeLayout) v.findViewById(R.id.LCLogged_Left_L7);
        // Every menu row and its spacer is exactly one top-bar height.
        LCLogged_Left_L1.getLayoutParams().height = h;
        Left_L2.getLayoutParams().height = h;
        LCLogged_Left_L3.getLayoutParams().height = h;
        Left_L4.getLayoutParams().height = h;
        LCLogged_Left_L7.getLayoutParams().height = h;
        // Rows get a full padding on the left and half on the right.
        LCLogged_Left_L1.setPadding(Padd, 0, Padd / 2, 0);
        LCLogged_Left_L3.setPadding(Padd, 0, Padd / 2, 0);
        LCLogged_Left_L7.setPadding(Padd, 0, Padd / 2, 0);
        // Clicks reach onClick, which maps L1 to state 0, L3 to state 1 and L7 to logout.
        LCLogged_Left_L1.setOnClickListener(this);
        LCLogged_Left_L3.setOnClickListener(this);
        LCLogged_Left_L7.setOnClickListener(this);

        // Both branches fill the width exactly: with W_Screen 1080 and Padd 20, portrait gives 530
        // + 20 + 530 and landscape gives 520 + 40 + 520.
        if (isVerticalMode) {
            ML.setPadding(0, h, 0, 0);
            LeftL.getLayoutParams().width = (W_Screen - Padd) / 2;
            L_Empty.getLayoutParams().width = Padd;
            RightL.getLayoutParams().width = (W_Screen - Padd) / 2;
        } else {
            ML.setPadding(0, h / 2, 0, 0);
            LeftL.getLayoutParams().width = W_Screen / 2 - Padd;
            L_Empty.getLayoutParams().width = Padd * 2;
            RightL.getLayoutParams().width = W_Screen / 2 - Padd;
        }
        // Landscape phones halve the separator rows to save vertical space.
        if (!isTablet && !isVerticalMode) {
            Left_L2.getLayoutParams().height = h / 2;
            Left_L4.getLayoutParams().height = h / 2;
        }
        Left_L2.setBackgroundColor(Color.argb(120, 70, 70, 70));
        Left_L4.setBackgroundColor(Color.argb(120, 70, 70, 70));

        // Icons are 80% of the row height with a 10% top and left inset: for h 100, 80 px icons at
        // a 10 px offset.
        int ImgPadd = (int) (h * 0.1);
        int ImgSize = (int) (h * 0.8);
        ImageView L1_Img = (ImageView) v.findViewById(R.id.LCLogged_Left_L1_Img1);
        L1_Img.setPadding(ImgPadd, ImgPadd, 0, 0);
        Picasso.with(parent).load(R.mipmap.lk_w).resize(ImgSize, ImgSize).into(L1_Img);
        ImageView L3_Img = (ImageView) v.findViewById(R.id.LCLogged_Left_L3_Img1);
        L3_Img.setPadding(ImgPadd, ImgPadd, 0, 0);
        Picasso.with(parent).load(R.mipmap.pass_w).resize(ImgSize, ImgSize).into(L3_Img);
        ImageView L7_Img = (ImageView) v.findViewById(R.id.LCLogged_Left_L7_Img1);
        L7_Img.setPadding(ImgPadd, ImgPadd, 0, 0);
        Picasso.with(parent).load(R.mipmap.exit).resize(ImgSize, ImgSize).into(L7_Img);

        TextView L1_txt = (TextView) v.findViewById(R.id.LCLogged_Left_L1_txt);
        L1_txt.setTextColor(Color.WHITE);
        L1_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
        L1_txt.setPadding(Padd, 0, 0, 0);
        L1_txt.getLayoutParams().height = h;
        L1_txt.setText(parent.getString(R.string.PersonalData).toUpperCase());

        LinearLayout L1_LayotImg2 = (LinearLayout) v.findViewById(R.id.LCLogged_Left_L1_LayotImg2);
        L1_LayotImg2.getLayoutParams().height = h;
        LinearLayout L3_LayotImg2 = (LinearLayout) v.findViewById(R.id.LCLogged_Left_L3_LayotImg2);
        L3_LayotImg2.getLayoutParams().height = h;

        TextView L3_txt = (TextView) v.findViewById(R.id.LCLogged_Left_L3_txt);
        L3_txt.setTextColor(Color.WHITE);
        L3_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
        L3_txt.setPadding(Padd, 0, 0, 0);
        L3_txt.getLayoutParams().height = h;
        L3_txt.setText(parent.getString(R.string.M1Pass).toUpperCase());

        TextView L7_txt = (TextView) v.findViewById(R.id.LCLogged_Left_L7_txt);
        L7_txt.setTextColor(Color.WHITE);
        L7_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
        L7_txt.setPadding(Padd, 0, 0, 0);
        L7_txt.getLayoutParams().height = h;
        L7_txt.setText(parent.getString(R.string.ExitLC).toUpperCase());

        // Menu text size by device and orientation, using the same density over SysFontScale
        // formula as the login page.
        if (isTablet) {
            if (isVerticalMode) {
                L1_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 20);
                L3_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 20);
                L7_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 20);
            } else {
                L1_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
                L3_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
                L7_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
            }
        } else if (isVerticalMode) {
            L1_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
            L3_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
            L7_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
        } else {
            L1_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
            L3_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
            L7_txt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
        }

        // FlipState must be assigned before ShowStateLK, which sizes it and switches its child.
        FlipState = (ViewFlipper) v.findViewById(R.id.LCLogged_Flipper);
        ShowStateLK(0);
    }

    // 0 - личные данные, 1 - M1 Pass (подписки), 2 - настройки, 3 - выход
    private void ShowStateLK(int state) {
        // Switches the logged-in panel: state 0 personal data, 1 subscriptions, 2 settings, 3
        // logout highlight. The chosen menu row gets the red button background and the others a
        // dark grey. The right column and FlipState are always resized to the left column's width
        // and seven top-bar heights.
        int Padd = App_Events.Padding;
        int h = Activity_Start.H_TopLauout;
        // Panel height is seven rows: 700 px for a top bar of 100.
        int H_State = h * 7;
        // The right column mirrors the left one, which MakeContent_Logged sized first.
        RightL.getLayoutParams().width = LeftL.getLayoutParams().width;
        RightL.getLayoutParams().height = H_State;
        FlipState.getLayoutParams().width = LeftL.getLayoutParams().width;
        FlipState.getLayoutParams().height = H_State;

        // Personal data: name row with avatar, then either the email or the location in a
        // read-only field.
        if (state == 0) {
            LCLogged_Left_L1.setBackground(parent.getResources().getDrawable(R.drawable.m1_red_button));
            LCLogged_Left_L3.setBackgroundColor(Color.rgb(42, 42, 42));
            LCLogged_Left_L7.setBackgroundColor(Color.rgb(42, 42, 42));
            FlipState.setDisplayedChild(0);

            LinearLayout L1 = (LinearLayout) v.findViewById(R.id.LCLogged_StateData_L1);
            L1.getLayoutParams().width = LeftL.getLayoutParams().width;
            L1.getLayoutParams().height = h;
            L1.setBackgroundColor(Color.WHITE);

            user_photo = (ImageView) v.findViewById(R.id.LCLogged_StateData_Photo);
            user_photo.getLayoutParams().height = h;
            user_photo.getLayoutParams().width = h;
            // A cached Avatar bitmap is reused; otherwise a placeholder is shown at 80% of the row
            // height until a real photo loads.
            if (App_Events.AppRegUser != null && App_Events.AppRegUser.Avatar != null) {
                user_photo.setImageBitmap(App_Events.AppRegUser.Avatar);
            } else {
                Picasso.with(parent).load(R.mipmap.no_photo).resize((int) (h * 0.8), (int) (h * 0.8)).into(user_photo);
            }

            user_name = (TextView) v.findViewById(R.id.LCLogged_StateData_Name);
            user_name.setTextColor(Color.BLACK);
            user_name.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
            user_name.setPadding(Padd, 0, 0, 0);
            user_name.getLayoutParams().height = h;
            user_name.setText(parent.getString(R.string.PersonalData).toUpperCase());

            LinearLayout LEmpty = (LinearLayout) v.findViewById(R.id.LCLogged_StateData_LEmpty);
            LEmpty.getLayoutParams().height = Padd;
            LEmpty.setBackgroundColor(Color.argb(120, 70, 70, 70));

            LinearLayout L2 = (LinearLayout) v.findViewById(R.id.LCLogged_StateData_L2);
            L2.getLayoutParams().width = LeftL.getLayoutParams().width;
            L2.getLayoutParams().height = h;
            L2.setBackgroundColor(Color.WHITE);

            TextView LabelEmail = (TextView) v.findViewById(R.id.LCLogged_StateData_LabelEmail);
            LabelEmail.setTextColor(Color.BLACK);
            LabelEmail.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
            LabelEmail.setPadding(Padd, 0, 0, 0);
            LabelEmail.getLayoutParams().height = h;

            Email = (EditText) v.findViewById(R.id.LCLogged_StateData_Email);
            Email.setTextColor(Color.BLACK);
            Email.setBackgroundColor(Color.WHITE);
            Email.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
            // The field reuses the Email reference only for display; disabling it keeps it
            // read-only.
            Email.setEnabled(false);
            // RegMode 1 is an email account; any other mode shows the location.
            if (App_Events.AppRegUser.RegMode == 1) {
                Email.setPadding(App_Events.Padding, 0, 0, 0);
                Email.setText(App_Events.AppRegUser.email);
            } else {
                // для входа через соцсети вместо почты показываем местоположение
                LabelEmail.setVisibility(View.GONE);
                // Location fallback: city and country when the city is known, else region and
                // country, else the country alone, for example "Paris, France".
                if (!App_Events.UserPlace.LocCity.isEmpty())
                    Email.setText(App_Events.UserPlace.LocCity + ", " + App_Events.UserPlace.LocCountry);
                else if (!App_Events.UserPlace.regionName.isEmpty())
                    Email.setText(App_Events.UserPlace.regionName + ", " + App_Events.UserPlace.LocCountry);
                else
                    Email.setText(App_Events.UserPlace.LocCountry);
            }

            // Final copy of the row height so the Graph callback below can use it.
            final int img_h = Activity_Start.H_TopLauout;
            // Two spaces separate the first and last names.
            user_name.setText(App_Events.AppRegUser.first_name + "  " + App_Events.AppRegUser.last_name);
            // For email and VK accounts without a cached avatar, a photo URL ending in .jpg or
            // .png is loaded.
            if (App_Events.AppRegUser.RegMode < 3 && App_Events.AppRegUser.Avatar == null
                    && (App_Events.AppRegUser.photo_url.endsWith(".jpg")
                    || App_Events.AppRegUser.photo_url.endsWith(".png"))) {
                Picasso.with(parent).load(App_Events.AppRegUser.photo_url).into(user_photo);
                // The second load goes to the static target, which stores the bitmap in
                // AppRegUser.Avatar so later visits skip the download.
                Picasso.with(parent).load(App_Events.AppRegUser.photo_url).into(target);
            }
            // Facebook accounts with no cached avatar and a live token ask Graph for the user's id
            // to build the picture URL.
            if (App_Events.AppRegUser.RegMode == 3 && App_Events.AppRegUser.Avatar == null
                    && AccessToken.getCurrentAccessToken() != null) {
                // аватар FB по id пользователя
                GraphRequest.executeBatchAsync(GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (AccessToken.getCurrentAccessToken() != null && object != null) {
                                    String id = object.optString("id");
                                    // Picture URL for the id at one top-bar square; it is shown at
                                    // 80% size and also cached through target.
                                    String PictureUrl = ImageRequest.getProfilePictureUri(id, img_h, img_h).toString();
                                    Picasso.with(parent).load(PictureUrl).resize((int) (img_h * 0.8), (int) (img_h * 0.8)).into(user_photo);
                                    Picasso.with(parent).load(PictureUrl).into(target);
                                }
                            }
                        }));
            }

            if (isTablet) {
                if (isVerticalMode) {
                    user_name.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                    Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                } else {
                    user_name.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                    Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                }
            } else if (isVerticalMode) {
                user_name.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
                Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
            } else {
                user_name.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
            }
        } else if (state == 1) {
            // Subscriptions: the rows are built from Activity_Start.mySubsrs when NeedSubscrTv()
            // is true; otherwise only the placeholder text is shown.
            LCLogged_Left_L3.setBackground(parent.getResources().getDrawable(R.drawable.m1_red_button));
            LCLogged_Left_L1.setBackgroundColor(Color.rgb(42, 42, 42));
            LCLogged_Left_L7.setBackgroundColor(Color.rgb(42, 42, 42));
            FlipState.setDisplayedChild(1);

            LinearLayout LM1Pass = (LinearLayout) v.findViewById(R.id.LCLogged_LStateM1Pass);
            LM1Pass.getLayoutParams().width = FlipState.getLayoutParams().width;
            LM1Pass.getLayoutParams().height = FlipState.getLayoutParams().height;
            LM1Pass.setBackgroundColor(Color.argb(120, 70, 70, 70));

            // Placeholder text filling the whole panel, used when no subscription list is shown.
            TextView TmpTxt = (TextView) v.findViewById(R.id.LCLogged_LStateM1_TmpTxt);
            TmpTxt.setTextColor(Color.WHITE);
            TmpTxt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
            TmpTxt.setPadding(Padd, 0, 0, 0);
            TmpTxt.setText(parent.getString(R.string.InYourCountry).toUpperCase());
            TmpTxt.getLayoutParams().height = FlipState.getLayoutParams().height;
            TmpTxt.setBackgroundColor(Color.argb(120, 70, 70, 70));
            if (isTablet) {
                if (isVerticalMode)
                    TmpTxt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 20);
                else
                    TmpTxt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
            } else if (isVerticalMode) {
                TmpTxt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
            } else {
                TmpTxt.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
            }

            // When subscriptions apply, the placeholder is hidden and the panel turns into a
            // top-aligned list.
            if (App_Events.AppRegUser.NeedSubscrTv()) {
                TmpTxt.setVisibility(View.GONE);
                LM1Pass.setGravity(Gravity.TOP);
                LM1Pass.setBackgroundColor(Color.DKGRAY);
                // Rows are added once per fragment; isSubsShow is set inside the loop, so an empty
                // SubsPurpList leaves it false and nothing is added.
                if (!isSubsShow) {
                    // список доступных подписок и покупок
                    for (int i = 0; i < Activity_Start.mySubsrs.SubsPurpList.size(); i++) {
                        // Each row comes from content_1subscr and shows name, price with currency
                        // code, and description.
                        isSubsShow = true;
                        View item = parent.getLayoutInflater().inflate(R.layout.content_1subscr, null, false);
                        LM1Pass.addView(item);

                        TextView SubscrName = (TextView) item.findViewById(R.id.SubscrName);
                        SubscrName.setTextColor(Color.WHITE);
                        SubscrName.setText(Activity_Start.mySubsrs.SubsPurpList.get(i).storeDescription);

                        TextView SubscrPriceStatus = (TextView) item.findViewById(R.id.SubscrPriceStatus);
                        SubscrPriceStatus.setTextColor(Color.WHITE);
                        SubscrPriceStatus.setText(Activity_Start.mySubsrs.SubsPurpList.get(i).price
                                + Activity_Start.mySubsrs.SubsPurpList.get(i).currencyIsoCode);

                        TextView SubscrDiscr = (TextView) item.findViewById(R.id.SubscrDiscr);
                        SubscrDiscr.setTextColor(Color.WHITE);
                        SubscrDiscr.setText(Activity_Start.mySubsrs.SubsPurpList.get(i).storeDescription);

                        Button SubscrPerform = (Button) item.findViewById(R.id.SubscrPerform);
                        SubscrPerform.setTextColor(Color.WHITE);
                        // The tag carries the row index into SubsPurpList; onClick passes it to
                        // AS.PerformSubscrube.
                        SubscrPerform.setTag(Integer.valueOf(i));
                        SubscrPerform.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
                        SubscrPerform.setBackgroundResource(R.drawable.m1_dark_button);
                        if (Activity_Start.mySubsrs.SubsPurpList.get(i).isSubscription)
                            SubscrPerform.setText(parent.getResources().getString(R.string.Subscribe).toUpperCase());
                        else
                            SubscrPerform.setText(parent.getResources().getString(R.string.Buy).toUpperCase());
                        SubscrPerform.setOnClickListener(this);

                        // Padding and text sizes follow App_Events.isTablet here, not the
                        // fragment's own isTablet field; text sizes are in scaled units.
                        if (App_Events.isTablet) {
                            LM1Pass.setPadding(Activity_Start.H_TopLauout / 3, 0, Activity_Start.H_TopLauout / 3, 0);
                            SubscrName.setPadding(0, Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4);
                            SubscrPriceStatus.setPadding(0, Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4);
                            SubscrDiscr.setPadding(0, 0, 0, Activity_Start.H_TopLauout / 3);
                            SubscrName.setTextSize(16.0f);
                            SubscrPriceStatus.setTextSize(16.0f);
                            SubscrDiscr.setTextSize(14.0f);
                        } else {
                            LM1Pass.setPadding(Activity_Start.H_TopLauout / 5, Activity_Start.H_TopLauout / 8,
                                    Activity_Start.H_TopLauout / 5, 0);
                            SubscrPriceStatus.setPadding(0, 0, 0, Activity_Start.H_TopLauout / 6);
                            SubscrName.setPadding(0, 0, 0, Activity_Start.H_TopLauout / 4);
                            SubscrDiscr.setPadding(0, 0, 0, Activity_Start.H_TopLauout / 6);
                            SubscrName.setTextSize(13.0f);
                            SubscrPriceStatus.setTextSize(12.0f);
                            SubscrDiscr.setTextSize(11.0f);
                            SubscrPerform.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);
                        }

                        // уже купленная подписка
                        for (int j = 0; j < Activity_Start.mySubsrs.UsersSubsPurch_List.size(); j++) {
                            // A product whose productId is already in UsersSubsPurch_List gets a
                            // disabled button labelled as purchased; break stops after the first
                            // match.
                            if (Activity_Start.mySubsrs.UsersSubsPurch_List.get(j).productId
                                    .equals(Activity_Start.mySubsrs.SubsPurpList.get(i).productId)) {
                                SubscrPerform.setText(parent.getResources().getString(R.string.SubscriptionPurchased));
                                SubscrPerform.setEnabled(false);
                                break;
                            }
                        }
                    }
                }
            }
        } else if (state == 2) {
            // Settings: no menu row is highlighted, and the three switch rows are sized to the
            // left column.
            LCLogged_Left_L3.setBackgroundColor(Color.rgb(42, 42, 42));
            LCLogged_Left_L1.setBackgroundColor(Color.rgb(42, 42, 42));
            LCLogged_Left_L7.setBackgroundColor(Color.rgb(42, 42, 42));
            FlipState.setDisplayedChild(2);

            LinearLayout SettingsL1 = (LinearLayout) v.findViewById(R.id.LCLogged_LStateSettingsL1);
            SettingsL1.getLayoutParams().width = LeftL.getLayoutParams().width;
            SettingsL1.getLayoutParams().height = h;
            SettingsL1.setBackgroundColor(Color.WHITE);
            Switch switch1 = (Switch) v.findViewById(R.id.LCLogged_LStateSettings_switch1);
            switch1.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Italic.ttf"));

            LinearLayout SettingsL2 = (LinearLayout) v.findViewById(R.id.LCLogged_LStateSettingsL2);
            SettingsL2.getLayoutParams().width = LeftL.getLayoutParams().width;
            SettingsL2.getLayoutParams().height = h;
            SettingsL2.setBackgroundColor(Color.WHITE);
            Switch switch2 = (Switch) v.findViewById(R.id.LCLogged_LStateSettings_switch2);
            switch2.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Italic.ttf"));

            LinearLayout SettingsL3 = (LinearLayout) v.findViewById(R.id.LCLogged_LStateSettingsL3);
            SettingsL3.getLayoutParams().width = LeftL.getLayoutParams().width;
            SettingsL3.getLayoutParams().height = h;
            SettingsL3.setBackgroundColor(Color.WHITE);
            Switch switch3 = (Switch) v.findViewById(R.id.LCLogged_LStateSettings_switch3);
            switch3.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Italic.ttf"));

            if (isTablet) {
                if (isVerticalMode) {
                    switch1.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                    switch2.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                    switch3.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                } else {
                    switch1.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 17);
                    switch2.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 17);
                    switch3.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 17);
                }
            } else if (isVerticalMode) {
                switch1.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
                switch2.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
                switch3.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 11);
            } else {
                switch1.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                switch2.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                switch3.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
            }
        } else if (state == 3) {
            // Logout only highlights the exit row; FlipState keeps its current child, since the
            // caller rebuilds the screen right after.
            LCLogged_Left_L7.setBackground(parent.getResources().getDrawable(R.drawable.m1_red_button));
            LCLogged_Left_L3.setBackgroundColor(Color.rgb(42, 42, 42));
            LCLogged_Left_L1.setBackgroundColor(Color.rgb(42, 42, 42));
        }
    }

    /**
     * Running VK registration task, cancelled in onDestroy and cleared in its onPostExecute.
     */
    Task_RegistrationByVK mTaskRegVK;

    /**
     * Static because Picasso keeps only a weak reference to a Target, so a short-lived one could
     * be collected before the bitmap arrives.
     */
    static Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Loaded bitmaps become the user's cached avatar, read by ShowStateLK on later visits;
            // failures leave the avatar unchanged.
            App_Events.AppRegUser.Avatar = bitmap;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops background work for a fragment that is going away: the VK task is interrupted and
        // the VK request dropped.
        if (mTaskRegVK != null) mTaskRegVK.cancel(true);
        if (myRequest != null) myRequest.cancel();
    }

    @Override
    public void onResume() {

        // The VK login screen returns to this fragment through a resume; if VK reports a session
        // by then, the profile request starts.
        super.onResume();
        // после возврата из авторизации VK запрашиваем профиль
        if (IsFirstResume) IsFirstResume = false;
        else {
            if (VKSdk.isLoggedIn()) Get_VKdata_and_Registration();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Null checks cover the logged-in layout, where the trackers are never created.
        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
        if (profileTracker != null) profileTracker.stopTracking();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands the result to the Facebook SDK, which calls callback on success, cancel or error.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * True from onCreateView until the first onResume.
     */
    boolean IsFirstResume;

    @RequiresApi(api = 24)
    @Override
    public void onClick(View v) {
        // Any tap clears the message on the visible page before handling the click.
        if (MainFlipper != null) {
            if (MainFlipper.getDisplayedChild() == 0) LK_Message.setText("");
            else regMessage.setText("");
        }
        switch (v.getId()) {
            // VK buttons on both the login and registration pages start the VK login with the
            // scope in sMyScope; the profile is fetched in onResume.
            case R.id.LK_L_VK:
            case R.id.RegUser_L_VK:
                try {
                    // The wake-up callback only inspects the state and does nothing with it; the
                    // login call below runs right after, without waiting for it.
                    VKSdk.wakeUpSession(parent, new VKCallback<VKSdk.LoginState>() {
                        @Override
                        public void onResult(VKSdk.LoginState res) {
                            if (isResumed) {
                                switch (res) {
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(VKError error) {
                        }
                    });
                    VKSdk.login(parent, sMyScope);
                } catch (Exception ex) {
                    Log.e("M-1 Err22:", ex.toString());
                }
                break;
            case R.id.LK_btEnter:
                // 0 selects the login page's fields.
                TryEnter(0);
                break;
            case R.id.RegUser_btEnter:
                // Enter on the registration page rebuilds and shows the login page.
                MakeContent_NotLogged();
                break;
            case R.id.RegUser_btRegistr:
                // Validates the registration form and starts Task_RegistrationByEmail.
                Try_RegistrationByEmail();
                break;
            case R.id.LK_btRegistr:
                // Opens and builds the registration page.
                Make_Registration();
                break;
            case R.id.LCLogged_Left_L1:
                ShowStateLK(0);
                break;
            case R.id.LCLogged_Left_L3:
                ShowStateLK(1);
                break;
            case R.id.LCLogged_Left_L7:
                // Logs out of the social network first: RegMode 2 is VK and 3 is Facebook.
                if (App_Events.AppRegUser.RegMode == 2) VKSdk.logout();
                if (App_Events.AppRegUser.RegMode == 3) {
                    LoginManager.getInstance().logOut();
                    try {
                        // Pauses the calling thread for 750 ms after the Facebook logout before
                        // the user record is reset.
                        Thread.sleep(750);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // при выходе сохраняем только признаки подписки
                boolean NeedSubscr = App_Events.AppRegUser.NeedSubscrTv;
                boolean SubscrTv = App_Events.AppRegUser.IsSubscrTv;
                // A new Data_User replaces the logged-in one, and only the two subscription flags
                // carry over.
                App_Events.AppRegUser = new Data_User();
                App_Events.AppRegUser.NeedSubscrTv = NeedSubscr;
                App_Events.AppRegUser.IsSubscrTv = SubscrTv;

                // The reset user is handed to Update_UserData so the next start sees no login.
                new Adapter_AppDB(parent).Update_UserData(App_Events.AppRegUser);
                // Highlights the exit row while the screen is rebuilt.
                ShowStateLK(3);
                try {
                    List<String> menu_cont = Arrays.asList(getResources().
                            getStringArray(R.array.menu_cont));

                    // Inside Activity_Start, the first menu title goes back to its default from
                    // menu_cont and the menu entry is reopened; otherwise the activity is
                    // recreated, which inflates the login layout.
                    if (AS != null) {
                        AS.menu_cont.set(0, menu_cont.get(0));
                        AS.MenuLCClicked(0);
                    } else MakeContent_Logged_inActivity();
                } catch (Exception ex) {
                    Log.e("M-1 LK Err12", ex.toString());
                }
                break;
            case R.id.LK_txt_forget:
                ForgetPwd();
                break;
            case R.id.SubscrPerform:
                try {
                    // The tag set in ShowStateLK is the index into SubsPurpList; any exception,
                    // including a null AS, is swallowed and the tap does nothing.
                    int PurchaseIdCode = (Integer) (v.getTag());
                    AS.PerformSubscrube(PurchaseIdCode);
                } catch (Exception ignored) {
                }
                break;
            default:
                break;
        }

    }

    /**
     * Starts password recovery for the email typed on the login page: validates it with the same
     * rules as login, asks for confirmation, then runs Task_RestorePwd.
     */
    private void ForgetPwd() {
        StateEmail.setBackgroundColor(Color.WHITE);
        StatePwd.setBackgroundColor(Color.WHITE);

        // Always uses the login page's email and message views, even if the registration page is
        // showing.
        final EditText editText_Email = Email;
        final TextView Curr_Msg = LK_Message;
        final String Email_reg = editText_Email.getText().toString().trim();

        Curr_Msg.setText("");

        // Empty input plays a 200 ms tone, focuses the field, shows the "need to specify" message
        // and marks the email row red.
        if (Email_reg.isEmpty()) {
            editText_Email.requestFocus();
            // звуковой сигнал ошибки ввода
            new ToneGenerator(4, 60).startTone(93, 200);
            Curr_Msg.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.YouEMail));
            StateEmail.setBackgroundColor(Color.RED);
            return;
        } else if ((Email_reg.length() < 5) || !Email_reg.contains("@") || !Email_reg.contains(".")) {
            editText_Email.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            Curr_Msg.setText(parent.getString(R.string.CorrectPlz) + "  " + parent.getString(R.string.YouEMail));
            StateEmail.setBackgroundColor(Color.RED);
            return;
        }

        // Confirmation dialog whose title names the address; only the positive button sends the
        // request.
        AlertDialog.Builder builder_ = new AlertDialog.Builder(parent);
        builder_.setTitle(parent.getResources().getString(R.string.To) + "  " + Email_reg + "  " +
                parent.getResources().getString(R.string.ToSendYourPassword));
        builder_.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder_.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Email_reg and Curr_Msg are final locals, captured by this listener.
                RecievePwd(Email_reg, Curr_Msg);
            }
        });
        builder_.show();

    }

    /**
     * The task's result is shown in msg after the request ends; the local variable is not used
     * further.
     */
    private void RecievePwd(final String Email, final TextView msg) {
        Task_RestorePwd myTaskRestorePwd = (Task_RestorePwd) new
                Task_RestorePwd(Email, msg).execute();
    }

    /**
     * Validates email and password on the page selected by is_Reg (0 is the login form), marks the
     * first bad field red with a tone and a message, and starts Task_LoginByEmail. Earlier red
     * marks are cleared first.
     */
    private void TryEnter(int is_Reg) {
        // is_Reg == 0 - поля формы входа, иначе - поля формы регистрации
        EditText editText_Email, editText_Pwd;
        TextView Curr_Msg;
        LinearLayout Curr_StateEmailLL, Curr_StateEmailPwd;

        // Any value other than 0 selects the registration page's email, first password and
        // message.
        if (is_Reg == 0) {
            editText_Email = Email;
            editText_Pwd = Pwd;
            Curr_Msg = LK_Message;
            Curr_StateEmailLL = StateEmail;
            Curr_StateEmailPwd = StatePwd;
        } else {
            editText_Email = regEmail;
            editText_Pwd = regPwd1;
            Curr_Msg = regMessage;
            Curr_StateEmailLL = StateRegEmail;
            Curr_StateEmailPwd = StateRegPwd;
        }

        Curr_Msg.setText("");
        Curr_StateEmailLL.setBackgroundColor(Color.WHITE);
        Curr_StateEmailPwd.setBackgroundColor(Color.WHITE);

        // Получить e-mail
        String Email_reg = editText_Email.getText().toString().trim();
        // Email rules: non-empty, then at least 5 characters containing "@" and ".".
        if (Email_reg.isEmpty()) {
            editText_Email.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            Curr_Msg.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.YouEMail));
            Curr_StateEmailLL.setBackgroundColor(Color.RED);
            return;
        } else if (Email_reg.length() < 5 || !Email_reg.contains("@") || !Email_reg.contains(".")) {
            editText_Email.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            Curr_Msg.setText(parent.getString(R.string.CorrectPlz) + "  " + parent.getString(R.string.YouEMail));
            Curr_StateEmailLL.setBackgroundColor(Color.RED);
            return;
        }

        // Получить пароль
        String Pwd_reg = editText_Pwd.getText().toString().trim();
        // Password is trimmed before the checks, so a password of spaces counts as empty.
        if (Pwd_reg.length() < 1) {
            editText_Pwd.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            Curr_Msg.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.YouPwd));
            Curr_StateEmailPwd.setBackgroundColor(Color.RED);
            return;
        } else if (Pwd_reg.length() < 6) {
            // Between 1 and 5 characters fails: "abc12" is rejected, "abc123" passes.
            editText_Pwd.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            Curr_Msg.setText(parent.getString(R.string.PasswordsMustHave6Chars));
            Curr_StateEmailPwd.setBackgroundColor(Color.RED);
            return;
        }

        final String Email_to_log = Email_reg;
        final String Pwd_reg_to_log = Pwd_reg;

        // Names are null because this is a login, not a registration; the task itself decides the
        // next screen.
        Task_LoginByEmail myTaskLoginByEmail = (Task_LoginByEmail) new Task_LoginByEmail(Curr_Msg, Email_to_log, Pwd_reg_to_log, null, null).execute();
    }

    /**
     * Checks the registration form in order: first name, email, first password, repeated password,
     * equality, then length. The first failure stops with a tone, a message and a red row; success
     * starts Task_RegistrationByEmail.
     */
    private void Try_RegistrationByEmail() {
        regMessage.setText("");
        // Resets all four outlines so only the field failing this time stays red.
        StateFName.setBackgroundColor(Color.WHITE);
        StateRegEmail.setBackgroundColor(Color.WHITE);
        StateRegPwd.setBackgroundColor(Color.WHITE);
        StateRegPwd2.setBackgroundColor(Color.WHITE);

        String FirstName = regFirstName.getText().toString().trim();
        if (FirstName.isEmpty()) {
            regFirstName.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.FirstName));
            StateFName.setBackgroundColor(Color.RED);
            return;
        }
        // FirstName is already known to be non-empty here; the last name may be empty.
        if (FirstName == null) FirstName = "";
        String LastName_txt = regLastName.getText().toString().trim();
        String LastName = LastName_txt == null ? "" : LastName_txt;

        String Email_reg = regEmail.getText().toString().trim();
        if (Email_reg.isEmpty()) {
            regEmail.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.YouEMail));
            StateRegEmail.setBackgroundColor(Color.RED);
            return;
        } else if (Email_reg.length() < 5 || !Email_reg.contains("@") || !Email_reg.contains(".")) {
            regEmail.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.CorrectPlz) + "  " + parent.getString(R.string.YouEMail));
            StateRegEmail.setBackgroundColor(Color.RED);
            return;
        }

        String Pwd1 = regPwd1.getText().toString().trim();
        String Pwd2 = regPwd2.getText().toString().trim();
        // Each password must be non-empty before they are compared.
        if (Pwd1.length() < 1) {
            regPwd1.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.YouPwd));
            StateRegPwd.setBackgroundColor(Color.RED);
            return;
        }
        if (Pwd2.length() < 1) {
            regPwd2.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.NeedToSpecify) + "  " + parent.getString(R.string.RepeatYouPwd));
            StateRegPwd2.setBackgroundColor(Color.RED);
            return;
        }
        // Equality is checked before length, so "secret" and "secreT" report a mismatch rather
        // than a length error.
        if (!Pwd2.equals(Pwd1)) {
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.PasswordsDoNotMatch));
            StateRegPwd.setBackgroundColor(Color.RED);
            StateRegPwd2.setBackgroundColor(Color.RED);
            return;
        }
        // Only the first password's length is checked, because the two are already equal.
        if (Pwd1.length() < 6) {
            regPwd1.requestFocus();
            new ToneGenerator(4, 60).startTone(93, 200);
            regMessage.setText(parent.getString(R.string.PasswordsMustHave6Chars));
            StateRegPwd.setBackgroundColor(Color.RED);
            return;
        }

        // The last name may be an empty string; the task reports its result in regMessage.
        Task_RegistrationByEmail myTaskRegistrationByEmail = (Task_RegistrationByEmail) new Task_RegistrationByEmail(Email_reg, Pwd1, FirstName, LastName).execute();
    }

    //region Регистрация по E-mail
    private void Make_Registration() {
        // Builds the registration page (flipper child 1) by inflating item_registration into
        // LK_tryLoginML and sizing it like the login page. Its Enter button returns to the login
        // page, and its VK and Facebook buttons use the same handlers as the login page.
        int Padd = App_Events.Padding;
        int h = Activity_Start.H_TopLauout;
        // Switching the flipper first makes onClick and the other handlers treat regMessage as the
        // active message view.
        MainFlipper.setDisplayedChild(1); // анкета регистрации пользователя

        LinearLayout ML = (LinearLayout) v.findViewById(R.id.LK_tryLoginML);
        // Removing old children keeps a second visit from stacking another copy of the form.
        ML.removeAllViews();

        LayoutInflater inflater = parent.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_registration, null);
        ML.addView(view);
        // Layout params exist only after addView, so the width is set after attaching.
        view.getLayoutParams().width = W_Screen;

        LinearLayout L1 = (LinearLayout) view.findViewById(R.id.RegUser_L1);
        L1.getLayoutParams().height = (int) (h * 0.75);

        TextView txt_Reg = (TextView) view.findViewById(R.id.RegUser_L1_label);
        txt_Reg.setTextColor(Color.WHITE);
        txt_Reg.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
        txt_Reg.getLayoutParams().height = (int) (h * 0.75);
        txt_Reg.setText(parent.getString(R.string.Registration));

//region ///Имя
        StateFName = (LinearLayout) view.findViewById(R.id.RegUser_L2);
        StateFName.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            StateFName.getLayoutParams().width = (int) (W_Screen * 0.85);
        StateFName.getLayoutParams().height = h;
        StateFName.setBackgroundColor(Color.WHITE);
        StateFName.setPadding(4, 4, 4, 4);
        // Looking this up through v works because the inflated view is already attached under v.
        LinearLayout L_FirstName_In = (LinearLayout) v.findViewById(R.id.RegUser_FirstName_In);
        L_FirstName_In.setBackgroundColor(Color.WHITE);
        // The inner row is 8 px lower than the outer one, which matches the 4 px padding on each
        // side of the outer row.
        L_FirstName_In.getLayoutParams().height = h - 8;

        TextView textFirstName_label = (TextView) view.findViewById(R.id.RegUser_txt_FirstName_Label);
        textFirstName_label.setTextColor(Color.BLACK);
        textFirstName_label.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        textFirstName_label.getLayoutParams().height = h;

        // Registration labels use 17.5% in portrait on any device and 10% in landscape.
        if (isVerticalMode) textFirstName_label.getLayoutParams().width = (int) (W_Screen * 0.175);
        else textFirstName_label.getLayoutParams().width = (int) (W_Screen * 0.10);

        regFirstName = (EditText) view.findViewById(R.id.RegUser_txt_FirstName);
        regFirstName.setTextColor(Color.BLACK);
        regFirstName.setHintTextColor(App_Events.ColorTxtGrey);
        regFirstName.setBackgroundColor(Color.WHITE);
        regFirstName.getLayoutParams().height = h;

        regFirstName.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
        regFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    regFirstName.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    regFirstName.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });

        //линия для разделения
        LinearLayout Line1 = (LinearLayout) view.findViewById(R.id.RegUser_Line1);
        Line1.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            Line1.getLayoutParams().width = (int) (W_Screen * 0.85);
//endregion

//region ///Фамилия
        LinearLayout L3 = (LinearLayout) view.findViewById(R.id.RegUser_L3);
        L3.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L3.getLayoutParams().width = (int) (W_Screen * 0.85);
        L3.getLayoutParams().height = h;
        L3.setBackgroundColor(Color.WHITE);

        TextView textLastName_label = (TextView) view.findViewById(R.id.RegUser_txt_LastName_label);
        textLastName_label.setTextColor(Color.BLACK);
        textLastName_label.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        textLastName_label.getLayoutParams().height = h;

        if (isVerticalMode) textLastName_label.getLayoutParams().width = (int) (W_Screen * 0.175);
        else textLastName_label.getLayoutParams().width = (int) (W_Screen * 0.10);

        regLastName = (EditText) view.findViewById(R.id.RegUser_txt_LastName);
        regLastName.setTextColor(Color.BLACK);
        regLastName.setHintTextColor(App_Events.ColorTxtGrey);
        regLastName.setBackgroundColor(Color.WHITE);
        regLastName.getLayoutParams().height = h;

        regLastName.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
        regLastName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    regLastName.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    regLastName.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });

        //линия для разделения
        LinearLayout Line2 = (LinearLayout) view.findViewById(R.id.RegUser_Line2);
        Line2.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            Line2.getLayoutParams().width = (int) (W_Screen * 0.85);
// endregion

//region // E-mail
        StateRegEmail = (LinearLayout) view.findViewById(R.id.RegUser_L_email);
        StateRegEmail.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            StateRegEmail.getLayoutParams().width = (int) (W_Screen * 0.85);
        StateRegEmail.getLayoutParams().height = h;
        StateRegEmail.setBackgroundColor(Color.WHITE);
        StateRegEmail.setPadding(4, 4, 4, 4);

        LinearLayout L_email_In = (LinearLayout) v.findViewById(R.id.RegUser_L_email_In);
        L_email_In.setBackgroundColor(Color.WHITE);
        L_email_In.getLayoutParams().height = h - 8;

        TextView EmailLabel = (TextView) v.findViewById(R.id.RegUser_EmailLabel);
        EmailLabel.setTextColor(Color.BLACK);
        EmailLabel.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        EmailLabel.getLayoutParams().height = h;

        if (isVerticalMode) EmailLabel.getLayoutParams().width = (int) (W_Screen * 0.175);
        else EmailLabel.getLayoutParams().width = (int) (W_Screen * 0.10);

        regEmail = (EditText) view.findViewById(R.id.RegUser_txt_email);
        regEmail.setTextColor(Color.BLACK);
        regEmail.setHintTextColor(App_Events.ColorTxtGrey);
        regEmail.getLayoutParams().height = h;
        regEmail.setBackgroundColor(Color.WHITE);

        regEmail.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
        regEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    regEmail.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    regEmail.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });

        //линия для разделения
        LinearLayout Line3 = (LinearLayout) view.findViewById(R.id.RegUser_Line3);
        Line3.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            Line3.getLayoutParams().width = (int) (W_Screen * 0.85);
// endregion

//region // Поля ввода Пароль и Подтверждение
        StateRegPwd = (LinearLayout) view.findViewById(R.id.RegUser_L_pwd);
        StateRegPwd.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            StateRegPwd.getLayoutParams().width = (int) (W_Screen * 0.85);
        StateRegPwd.getLayoutParams().height = h;
        StateRegPwd.setBackgroundColor(Color.WHITE);
        StateRegPwd.setPadding(4, 4, 4, 4);

        LinearLayout L_pwd_In = (LinearLayout) v.findViewById(R.id.RegUser_L_pwd_In);
        L_pwd_In.setBackgroundColor(Color.WHITE);
        L_pwd_In.getLayoutParams().height = h - 8;

        TextView PwdLabel = (TextView) v.findViewById(R.id.RegUser_PwdlLabel);
        PwdLabel.setTextColor(Color.BLACK);
        PwdLabel.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        PwdLabel.getLayoutParams().height = h;

        if (isVerticalMode) PwdLabel.getLayoutParams().width = (int) (W_Screen * 0.175);
        else PwdLabel.getLayoutParams().width = (int) (W_Screen * 0.10);

        regPwd1 = (EditText) view.findViewById(R.id.RegUser_pwd);
        regPwd1.setTextColor(Color.BLACK);
        regPwd1.setHintTextColor(App_Events.ColorTxtGrey);
        regPwd1.setBackgroundColor(Color.WHITE);
        regPwd1.getLayoutParams().height = h;

        regPwd1.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
        regPwd1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    regPwd1.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    regPwd1.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });

        //линия для разделения
        LinearLayout Line4 = (LinearLayout) view.findViewById(R.id.RegUser_Line4);
        Line4.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            Line4.getLayoutParams().width = (int) (W_Screen * 0.85);

        StateRegPwd2 = (LinearLayout) view.findViewById(R.id.RegUser_L_pwd2);
        StateRegPwd2.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            StateRegPwd2.getLayoutParams().width = (int) (W_Screen * 0.85);
        StateRegPwd2.getLayoutParams().height = h;
        StateRegPwd2.setBackgroundColor(Color.WHITE);
        StateRegPwd2.setPadding(4, 4, 4, 4);

        LinearLayout L_pwd2_In = (LinearLayout) v.findViewById(R.id.RegUser_L_pwd2_In);
        L_pwd2_In.setBackgroundColor(Color.WHITE);
        L_pwd2_In.getLayoutParams().height = h - 8;
        TextView Pwd2Label = (TextView) v.findViewById(R.id.RegUser_Pwd2lLabel);
        Pwd2Label.setTextColor(Color.BLACK);
        Pwd2Label.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        Pwd2Label.getLayoutParams().height = h;

        if (isVerticalMode) Pwd2Label.getLayoutParams().width = (int) (W_Screen * 0.175);
        else Pwd2Label.getLayoutParams().width = (int) (W_Screen * 0.10);

        regPwd2 = (EditText) view.findViewById(R.id.RegUser_pwd2);
        regPwd2.setTextColor(Color.BLACK);
        regPwd2.setHintTextColor(App_Events.ColorTxtGrey);
        regPwd2.setBackgroundColor(Color.WHITE);
        regPwd2.getLayoutParams().height = h;

        regPwd2.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
        regPwd2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    regPwd2.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Light.ttf"));
                } else {
                    regPwd2.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                }
            }

        });

        // Same width rules as the rows above: three quarters, or 0.85 on a portrait phone.
        LinearLayout L8 = (LinearLayout) view.findViewById(R.id.RegUser_L8);
        L8.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L8.getLayoutParams().width = (int) (W_Screen * 0.85);
        L8.getLayoutParams().height = (int) (h * 0.9);

        LinearLayout L_empty0 = (LinearLayout) view.findViewById(R.id.RegUser_L_empty0);
        L_empty0.getLayoutParams().height = (int) (h * 0.66);

        Button btReg = (Button) view.findViewById(R.id.RegUser_btRegistr);
        btReg.setOnClickListener(this);
        btReg.setBackgroundResource(R.drawable.m1_red_button);
        btReg.setTextColor(Color.WHITE);
        btReg.setText(parent.getString(R.string.SignUp).toUpperCase());
        btReg.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        btReg.getLayoutParams().width = (int) (W_Screen * 0.3);
        if (!isTablet) if (isVerticalMode)
            btReg.getLayoutParams().width = (int) (W_Screen * 0.5);

        LinearLayout L601 = (LinearLayout) view.findViewById(R.id.RegUser_L601);
        L601.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L601.getLayoutParams().width = (int) (W_Screen * 0.85);
        L601.getLayoutParams().height = (int) (h * 0.25);

        LinearLayout L602 = (LinearLayout) view.findViewById(R.id.RegUser_L602);
        L602.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L602.getLayoutParams().width = (int) (W_Screen * 0.85);
        L602.getLayoutParams().height = (int) (h * 0.15);

        regMessage = (TextView) view.findViewById(R.id.RegUser_Msg);
        regMessage.setText("");
        regMessage.setTextColor(Color.RED);

        if (isTablet) {
            txt_Reg.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 20);
            btReg.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 24);
            textFirstName_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            textLastName_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            EmailLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            PwdLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            Pwd2Label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);

        } else {
            if (isVerticalMode) {
                txt_Reg.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                btReg.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);

                textFirstName_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                textLastName_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                EmailLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                PwdLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                Pwd2Label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);

            } else {
                txt_Reg.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                btReg.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);

                textFirstName_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
                textLastName_label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
                EmailLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
                PwdLabel.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);
                Pwd2Label.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 13);

            }
        }


        LinearLayout L_empty02 = (LinearLayout) view.findViewById(R.id.RegUser_L_empty02);
        L_empty02.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.75);

        LinearLayout L51 = (LinearLayout) view.findViewById(R.id.RegUser_L51); // пояснение входа через VK+FB
        L51.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L51.getLayoutParams().width = (int) (W_Screen * 0.85);

        L51.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

        TextView textView_VK_FB = (TextView) view.findViewById(R.id.RegUser_txt_VK_FB);
        textView_VK_FB.setTextColor(App_Events.ColorTxtGrey);

        LinearLayout L61 = (LinearLayout) view.findViewById(R.id.RegUser_L61);
        L61.getLayoutParams().width = W_Screen;
        L61.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        LinearLayout L_VK = (LinearLayout) view.findViewById(R.id.RegUser_L_VK);
        L_VK.getLayoutParams().width = (int) (W_Screen * 0.35);
        if (isVerticalMode) if (!isTablet)
            L_VK.getLayoutParams().width = (int) (W_Screen * 0.40);

        L_VK.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        L_VK.setBackgroundColor(Color.rgb(75, 116, 165));
        L_VK.setOnClickListener(this);

        TextView labelVK = (TextView) view.findViewById(R.id.RegUser_labelVK);
        labelVK.setTextColor(Color.WHITE);
        labelVK.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        LinearLayout L_FB = (LinearLayout) view.findViewById(R.id.RegUser_L_FB);
        L_FB.getLayoutParams().width = (int) (W_Screen * 0.35);
        if (isVerticalMode) if (!isTablet)
            L_FB.getLayoutParams().width = (int) (W_Screen * 0.40);

        L_FB.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        L_FB.setPadding(App_Events.Padding, 0, 0, 0);
        L_FB.setBackgroundColor(Color.rgb(59, 89, 152));
        TextView labelFB = (TextView) view.findViewById(R.id.RegUser_labelFB);
        labelFB.setTextColor(Color.WHITE);
        labelFB.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        // This button asks only for email and public_profile and keeps the SDK's default login
        // behaviour.
        LoginButton FBLoginButton = (LoginButton) v.findViewById(R.id.RegUser_FB_LoginButton);
        FBLoginButton.setReadPermissions("email");
        FBLoginButton.setReadPermissions("public_profile");
        FBLoginButton.setFragment(this);
        // Uses the same callbackManager and callback as the login page, so a Facebook login from
        // either page follows one path.
        FBLoginButton.registerCallback(callbackManager, callback);

        FBLoginButton.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);
        FBLoginButton.getLayoutParams().width = (int) (W_Screen * 0.35);
        if (isVerticalMode) if (!isTablet)
            FBLoginButton.getLayoutParams().width = (int) (W_Screen * 0.40);

        if (!isTablet && isVerticalMode) {
            L_VK.setPadding(App_Events.ItemVideoShift, 0, 0, 0);
            L_FB.setPadding(App_Events.ItemVideoShift, 0, 0, 0);
        } else {
            L_VK.setPadding(App_Events.Padding, 0, 0, 0);
            L_FB.setPadding(App_Events.Padding, 0, 0, 0);
        }

        // Found through v, which works only because the registration view is already attached.
        LinearLayout Lempty10 = (LinearLayout) v.findViewById(R.id.RegUse_Lempty10);   // пропуск перед следующим блоком
        Lempty10.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.5);

        RelativeLayout L71 = (RelativeLayout) view.findViewById(R.id.RegUser_L71);
        L71.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        if (isVerticalMode) if (!isTablet)
            L71.getLayoutParams().width = (int) (W_Screen * 0.85);
        L71.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);


        LinearLayout L_line1 = (LinearLayout) view.findViewById(R.id.RegUser_L_line1);
        L_line1.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);

        TextView txt_hasAccount = (TextView) view.findViewById(R.id.RegUser_txt_hasAccount);
        txt_hasAccount.setTextColor(App_Events.ColorTxtGrey);
        txt_hasAccount.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
        txt_hasAccount.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 1.25);
        txt_hasAccount.setPadding(Padd / 2, 0, Padd / 2, 0);

        if (!isTablet) txt_hasAccount.setPadding(App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift, 0);
        txt_hasAccount.setBackgroundColor(App_Events.ColorSpacing);

        LinearLayout L81 = (LinearLayout) view.findViewById(R.id.RegUser_L81);
        L81.getLayoutParams().width = (int) (W_Screen * 3 / 4);
        L81.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        Button btEnter = (Button) view.findViewById(R.id.RegUser_btEnter);
        btEnter.setOnClickListener(this);
        btEnter.setBackgroundResource(R.drawable.rectangl_red_border);
        btEnter.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);

        btEnter.setTextColor(Color.WHITE);
        btEnter.setText(parent.getString(R.string.Enter));
        btEnter.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        btEnter.getLayoutParams().width = (int) (W_Screen * 0.3);
        if (!isTablet) if (isVerticalMode)
            btEnter.getLayoutParams().width = (int) (W_Screen * 0.5);

        // размер шрифта
        if (isTablet) {
            // Besides the registration views, this block also resizes the login page's ForgotPwd
            // and Email fields, which exist from MakeContent_NotLogged.
            btEnter.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 24);
            ForgotPwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            regMessage.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            txt_hasAccount.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            textView_VK_FB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
            labelVK.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
            labelFB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 22);
        } else {
            if (isVerticalMode) {
                btEnter.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                ForgotPwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
                regMessage.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 14);
                txt_hasAccount.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 14);
                textView_VK_FB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 14);
                labelVK.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                labelFB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);

            } else {  // горизонтальный режим телефона
                btEnter.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 16);
                ForgotPwd.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                Email.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 18);
                regMessage.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                txt_hasAccount.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                textView_VK_FB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 15);
                labelVK.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
                labelFB.setTextSize(0, getActivity().getApplicationContext().getResources().getDisplayMetrics().density / App_Events.SysFontScale * 12);
            }
        }

        // вход через VK/FB скрыт для Китая
        if (App_Events.AppRegUser != null && App_Events.UserPlace.CountryCode.toUpperCase().equals("CN")) {
            // Same country rule as the login page: code "CN" hides the social explanation and
            // buttons.
            L51.setVisibility(View.GONE);
            L61.setVisibility(View.GONE);
        }
    }
//endregion

    public void MakeContent_Logged_inActivity() {
        // Recreating the activity runs onCreateView again, which picks the layout from the current
        // login state.
        if (parent != null) parent.recreate();
    }

    /**
     * Requests the VK profile of the logged-in VK user; the listener parses the reply and starts
     * registration. The visible page shows a progress note.
     */
    void Get_VKdata_and_Registration() {
        try {
            // photo_max, photo_max_orig and photo_200 are the photo fields ParseUserVK_Data picks
            // from; the other fields are requested but not read here.
            VKRequest request = VKApi.users().get(VKParameters.from("fields",
                    "id,first_name,last_name,sex,city,country,photo_max,photo_max_orig,photo_200,online,online_mobile,contacts,connections"));
            // secure asks for an HTTPS request, and useSystemLanguage asks for names in the device
            // language.
            request.secure = true;
            request.useSystemLanguage = true;
            // Up to 10 attempts; each failed one calls attemptFailed on the listener.
            request.attempts = 10;
            // Stored before execution so onDestroy can cancel the request while it runs.
            myRequest = request;
            request.executeWithListener(VK_RequestListener);
            if (MainFlipper.getDisplayedChild() == 0) LK_Message.setText("Request VK User Profile");
            else regMessage.setText("Request VK User Profile");
        } catch (Exception e) {
            Log.e("M1", e.toString());
        }
    }

    /**
     * Reads the first user from a reply shaped like {"response":[{...}]}, fills AppRegUser with
     * the name, photo URL and VK id, and starts Task_RegistrationByVK on the visible page's
     * message view. A reply that does not match throws JSONException, which is only logged.
     */
    private void ParseUserVK_Data(String json) {
        try {
            JSONObject user = new JSONObject(json).getJSONArray("response").getJSONObject(0);
            // getJSONObject throws instead of returning null, so a missing user ends in the catch.
            if (user == null) return;
            // Creates a user record when none exists, so the fields below always have a target.
            if (App_Events.AppRegUser == null) App_Events.AppRegUser = new Data_User();
            if (!user.isNull("first_name")) App_Events.AppRegUser.first_name = user.getString("first_name");
            // The last name is stored upper-cased, the first name as received.
            if (!user.isNull("last_name")) App_Events.AppRegUser.last_name = user.getString("last_name").toUpperCase();
            // Photo preference: photo_200, then photo_max, then photo_max_orig; with none present
            // photo_url keeps its old value.
            if (user.has("photo_200")) App_Events.AppRegUser.photo_url = user.getString("photo_200");
            else if (user.has("photo_max")) App_Events.AppRegUser.photo_url = user.getString("photo_max");
            else if (user.has("photo_max_orig")) App_Events.AppRegUser.photo_url = user.getString("photo_max_orig");
            // getLong throws when "id" is missing; the value is narrowed to int because Id_VK is
            // an int.
            App_Events.AppRegUser.Id_VK = (int) user.getLong("id");
            // No task starts if the login page was never built.
            if (MainFlipper != null) {
                if (MainFlipper.getDisplayedChild() == 0)
                    mTaskRegVK = (Task_RegistrationByVK) new Task_RegistrationByVK(LK_Message).execute();
                else
                    mTaskRegVK = (Task_RegistrationByVK) new Task_RegistrationByVK(regMessage).execute();
            }
        } catch (JSONException e) {
            Log.e("M-1 VK Err.2:", e.toString());
        }
    }

    /**
     * Registers a Facebook user with Adapter_M1DB, using an email built from the Facebook id and
     * the fixed Facebook password, then logs in with the same pair. Shows a progress dialog
     * meanwhile and, once logged in, moves the host to the account screen; otherwise it prints the
     * failure text.
     */
    private class Task_RegistrationByFB extends AsyncTask<Void, Void, String> {
        boolean isSuccess;
        Custom1_ProgressDialog prDialog;
        String log = "";
        TextView Message;

        Task_RegistrationByFB(TextView msg) {
            Message = msg;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // RegMode 3 marks a Facebook account for ShowStateLK and onClick.
                App_Events.AppRegUser.RegMode = 3;
                Adapter_M1DB db = new Adapter_M1DB(parent);
                String ProfileUrl = String.format("http://www.facebook.com/profile.php?id=%s", App_Events.AppRegUser.Id_FB);
                App_Events.AppRegUser.password = FakePwdFB;
                App_Events.AppRegUser.email = String.format("%s@FB.com", App_Events.AppRegUser.Id_FB);
                isSuccess = db.Do_RegM1_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password,
                        App_Events.AppRegUser.first_name, App_Events.AppRegUser.last_name, 3, ProfileUrl);
                try {
                    // The numeric Facebook id becomes the user id, narrowed from long to int; a
                    // non-numeric id leaves UserId unchanged.
                    App_Events.AppRegUser.UserId = (int) Long.parseLong(App_Events.AppRegUser.Id_FB);
                } catch (Exception e) {
                    // id FB не число - UserId не меняем
                }
                Adapter_AppDB appDB = new Adapter_AppDB(parent);
                // The user is handed to Update_UserData only when registration succeeded; a failed
                // registration, such as an existing account, still goes on to the login below.
                if (isSuccess) appDB.Update_UserData(App_Events.AppRegUser);
                // Logged is reset before the login attempt, so onPostExecute can read success from
                // it alone.
                App_Events.AppRegUser.Logged = 0;
                // Login counts only if the server accepts it and the user is not locked; otherwise
                // ResultComment becomes the message.
                if (db.Do_LoginByEmail_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password)
                        && !App_Events.AppRegUser.isLocked) App_Events.AppRegUser.Logged = 1;
                else log = db.ResultComment;
                Profile currentProfile = Profile.getCurrentProfile();
                if (currentProfile != null) {
                    App_Events.AppRegUser.first_name = currentProfile.getFirstName();
                    App_Events.AppRegUser.last_name = currentProfile.getLastName();
                    // Requests a 100x100 picture URL with redirect disabled and passes it to
                    // Get_FB_Avatar, whose return value becomes photo_url.
                    String PictureUrl = currentProfile.getProfilePictureUri(100, 100).toString() + "&redirect=false";
                    App_Events.AppRegUser.photo_url = db.Get_FB_Avatar(PictureUrl);
                    appDB.Update_UserData(App_Events.AppRegUser);
                }
            } catch (Exception e) {
                Log.e("M1", e.toString());
                log = e.toString();
            }
            // Empty when nothing failed; otherwise the server comment or the exception text.
            return log;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work; the dialog is cancelable, but
            // cancelling it does not stop the task.
            prDialog = new Custom1_ProgressDialog(parent, parent.getResources().getString(R.string.Registration));
            log = "";
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Logged above 0 means success: the host's first menu title becomes "first last" and
            // its account entry reopens, or the activity is recreated.
            if (App_Events.AppRegUser.Logged > 0) {
                prDialog.dismiss();
                if (AS != null) {
                    AS.menu_cont.set(0, App_Events.AppRegUser.first_name + " " + App_Events.AppRegUser.last_name);
                    AS.MenuLCClicked(0);
                } else MakeContent_Logged_inActivity();
            } else {
                prDialog.dismiss();
                if (Message != null && log != null) Message.setText(log);
            }
        }
    }

    /**
     * VK counterpart of Task_RegistrationByFB: builds the email and profile link from the numeric
     * VK id, registers with mode 2, logs in with the fixed VK password and updates the screen.
     * Checks for cancellation from onDestroy between the server calls.
     */
    private class Task_RegistrationByVK extends AsyncTask<Void, Void, String> {
        boolean isSuccess;
        Custom1_ProgressDialog prDialog;
        String log = "";
        TextView Msg;

        Task_RegistrationByVK(TextView msg) {
            Msg = msg;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                App_Events.AppRegUser.RegMode = 2;
                App_Events.AppRegUser.password = FakePwdVK;
                App_Events.AppRegUser.email = String.format("%d@VK.com", App_Events.AppRegUser.Id_VK);
                App_Events.AppRegUser.UserId = App_Events.AppRegUser.Id_VK;
                Adapter_M1DB db = new Adapter_M1DB(parent);
                isSuccess = db.Do_RegM1_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password,
                        App_Events.AppRegUser.first_name, App_Events.AppRegUser.last_name, 2,
                        String.format("http://VK.com/id%d", App_Events.AppRegUser.Id_VK));
                // After onDestroy cancels the task, it returns before touching the user record
                // again; onPostExecute then does not run.
                if (isCancelled()) return log;
                if (isSuccess) new Adapter_AppDB(parent).Update_UserData(App_Events.AppRegUser);
                if (isCancelled()) return log;
                // Reset before the login so a failed login leaves the user marked as not logged
                // in.
                App_Events.AppRegUser.Logged = 0;
                if (db.Do_LoginByEmail_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password)
                        && !App_Events.AppRegUser.isLocked) {
                    App_Events.AppRegUser.Logged = 1;
                    new Adapter_AppDB(parent).Update_UserData(App_Events.AppRegUser);
                } else log = db.ResultComment;
            } catch (Exception e) {
                Log.e("M1", e.toString());
                log = e.toString();
            }
            return log;
        }

        @Override
        protected void onPreExecute() {
            prDialog = new Custom1_ProgressDialog(parent, parent.getResources().getString(R.string.Registration));
            log = "";
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (App_Events.AppRegUser.Logged > 0) {
                prDialog.dismiss();
                if (AS != null) {
                    AS.menu_cont.set(0, App_Events.AppRegUser.first_name + " " + App_Events.AppRegUser.last_name);
                    AS.MenuLCClicked(0);
                } else MakeContent_Logged_inActivity();
            } else {
                prDialog.dismiss();
                if (Msg != null && log != null) Msg.setText(log);
            }
            // Cleared here so onDestroy does not cancel a task that has already finished.
            mTaskRegVK = null;
        }
    }

    /**
     * Logs in with email and password in the background. On success the user is marked RegMode 1
     * and logged in unless locked. onPostExecute then opens the account screen, shows the server
     * comment, or reports a locked user. FName and LName are stored but not used.
     */
    private class Task_LoginByEmail extends AsyncTask<Void, Void, String> {
        int Id_Net;
        int flag_Net;
        boolean isSuccess;
        Custom1_ProgressDialog prDialog;
        String log = "";
        String Email;
        String Pwd;
        String FName;
        String LName;
        TextView Message;

        Task_LoginByEmail(TextView msg, String email, String pwd, String fName, String lName) {
            Email = email;
            Pwd = pwd;
            FName = fName;
            LName = lName;
            Message = msg;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB db = new Adapter_M1DB(parent);
                // Returns whether the server accepted the pair; ResultComment holds the server's
                // text either way.
                isSuccess = db.Do_LoginByEmail_JSON(Email, Pwd);
                log = db.ResultComment;
                if (isSuccess) {
                    App_Events.AppRegUser.RegMode = 1;
                    App_Events.AppRegUser.password = Pwd;
                    // A locked account still counts as a successful request but is kept logged
                    // out, which onPostExecute reports.
                    if (App_Events.AppRegUser.isLocked) App_Events.AppRegUser.Logged = 0;
                    else App_Events.AppRegUser.Logged = 1;
                    new Adapter_AppDB(parent).Update_UserData(App_Events.AppRegUser);
                }
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(parent, parent.getResources().getString(R.string.Login));
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.dismiss();
            // Three outcomes: accepted and logged in opens the account screen, rejected shows the
            // server comment as HTML, and accepted but locked shows UserLocked.
            if (isSuccess && App_Events.AppRegUser.Logged == 1) {
                if (AS != null) {
                    AS.menu_cont.set(0, App_Events.AppRegUser.first_name + " " + App_Events.AppRegUser.last_name);
                    AS.MenuLCClicked(0);
                } else MakeContent_Logged_inActivity();
            } else if (!isSuccess && App_Events.AppRegUser.Logged != 1) {
                // An empty comment leaves the message blank.
                if (Message != null && log != null && log.length() > 0) Message.setText(Html.fromHtml(log));
            } else if (Message != null && App_Events.AppRegUser.isLocked) {
                Message.setText(parent.getString(R.string.UserLocked));
            }
        }
    }

    /**
     * Sends a password recovery request for one email and shows the server's reply, parsed as
     * HTML, in the given message view, whether or not the request succeeded.
     */
    private class Task_RestorePwd extends AsyncTask<Void, Void, String> {
        boolean isSuccess;
        Custom1_ProgressDialog prDialog;
        String log = "";
        String Email;
        TextView Msg;

        Task_RestorePwd(String email, TextView msg) {
            Email = email;
            Msg = msg;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB db = new Adapter_M1DB(parent);
                isSuccess = db.Do_RestorePwd_JSON(Email);
                log = db.ResultComment;
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(parent, parent.getResources().getString(R.string.RequestPasswordRecovery));
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.dismiss();
            // log starts as "" in onPreExecute, so a failed call without a server comment clears
            // the message.
            if (Msg != null) Msg.setText(Html.fromHtml(log));
        }
    }

    /**
     * Registers a new email account with mode 1 and an empty profile link. On success it stores
     * the credentials and names in AppRegUser, marks it logged in and opens the account screen
     * without a separate login call.
     */
    private class Task_RegistrationByEmail extends AsyncTask<Void, Void, String> {
        boolean isSuccess;
        Custom1_ProgressDialog prDialog;
        String log = "";
        String Email;
        String Pwd;
        String FName;
        String LName;

        Task_RegistrationByEmail(String email, String pwd, String fName, String lName) {
            Email = email;
            Pwd = pwd;
            FName = fName;
            LName = lName;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB db = new Adapter_M1DB(parent);
                // Mode 1 marks an email registration, matching RegMode 1 elsewhere.
                isSuccess = db.Do_RegM1_JSON(Email, Pwd, FName, LName, 1, "");
                log = db.ResultComment;
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(parent, parent.getResources().getString(R.string.Registration));
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.dismiss();
            // Nothing happens when the server gave no comment, even if registration succeeded.
            if (log != null && log.length() > 0 && regMessage != null) {
                // Success text turns green; failures stay red, the colour set when the form was
                // built.
                if (isSuccess) regMessage.setTextColor(Color.GREEN);
                regMessage.setText(Html.fromHtml(log));
                if (isSuccess) {
                    App_Events.AppRegUser.RegMode = 1;
                    App_Events.AppRegUser.password = Pwd;
                    App_Events.AppRegUser.email = Email;
                    App_Events.AppRegUser.first_name = FName;
                    App_Events.AppRegUser.last_name = LName;
                    // The new account counts as logged in right away, and the host's first menu
                    // title becomes "first last".
                    App_Events.AppRegUser.Logged = 1;
                    new Adapter_AppDB(parent).Update_UserData(App_Events.AppRegUser);
                    if (AS != null) {
                        AS.menu_cont.set(0, FName + " " + LName);
                        AS.MenuLCClicked(0);
                    } else MakeContent_Logged_inActivity();
                }
            }
        }
    }
}
