/*
 * Full-screen overlay for an egg-cracking gadget. On inflate it marks itself showing, sets a
 * blurred or dimmed background from the launcher, finds its child views, builds its animations and
 * plays the entrance on the egg button. Tapping the egg vibrates and toggles the egg's frame
 * animation; 320 ms later it draws a random result into resultImage and resultText and animates
 * the result layout in. Cancel and share both end in dismiss, which removes the view from the
 * launcher's drag layer, drops its drawables and clears the static showing flag.
 */
package com.android.launcher2.gadget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.launcher2.BlurUtils;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.miui.home.utils.ConfigUtils;
import com.miui.mihome2.R;

import java.util.Random;

public class ShowEggshellView extends FrameLayout implements OnClickListener {

    ImageView resultImage = null;
    ImageView remindTitle = null;
    ImageView eggShadow = null;
    ImageButton openEggClick = null;
    private Button cancelButton = null;
    private Button shareButton = null;
    private ImageView themeImage = null;
    LinearLayout beforeClickLayout = null;
    RelativeLayout afterClickLayout = null;
    private Animation alphaIn = null;
    private Animation scaleIn = null;
    RotateAnimation rotateAnim = null;

    // 破蛋的动画
    private AnimationDrawable eggBrokenAnim = null;

    private Animation scaleOut = null;

    private AnimationSet entranceSet = null;
    AnimationSet exitSet = null;
    private Animation alphaOut = null;

    protected Launcher launcher;

    /**
     * Static, so one blurred bitmap serves every instance; it is created once at 20% of the screen
     * size and later calls only redraw into it.
     */
    private static Bitmap blurBitmap = null;
    private static int blurWidth, blurHeight;

    Vibrator vibrator;

    /**
     * A Handler made with no Looper binds to the constructing thread, so the delayed result draw
     * runs on that thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Set by the random draw and sent as the share text; stays empty if share is pressed before
     * the egg is opened.
     */
    String resultText = "";

    boolean dismissed = false;
    /**
     * Static so isShowing can be asked without an instance; true from inflate until dismiss.
     */
    private static boolean sShowing = false;

    public ShowEggshellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sShowing = true;

        // Registering a listener makes the overlay clickable, so taps outside the controls land in
        // the empty onClick instead of reaching views behind it.
        setOnClickListener(this);

        // The launcher must be fetched before setupBackground, which reads its window manager,
        // drag layer and workspace.
        launcher = ((LauncherApplication) getContext().getApplicationContext())
                .getLauncher();

        setupBackground(true);

        openEggClick = (ImageButton) findViewById(R.id.open_egg_click);
        themeImage = (ImageView) findViewById(R.id.activity_theme);
        beforeClickLayout = (LinearLayout) findViewById(R.id.before_click_egg);
        afterClickLayout = (RelativeLayout) findViewById(R.id.after_click_egg);
        resultImage = (ImageView) findViewById(R.id.eggshell_result_image);
        eggShadow = (ImageView) findViewById(R.id.egg_shadow);
        remindTitle = (ImageView) findViewById(R.id.remind_title);
        cancelButton = (Button) findViewById(R.id.cancel_button_eggshell);
        shareButton = (Button) findViewById(R.id.share_button_eggshell);

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Must follow the findViewById calls because it loads the egg drawable into openEggClick,
        // and must precede startAnimation because it creates entranceSet.
        initAnimation();
        openEggClick.startAnimation(entranceSet);
        openEggClick.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
            	
                // Pattern in ms: wait 0, buzz 50, pause 30, buzz 50; -1 means the pattern does not
                // repeat.
                vibrator.vibrate(new long[] { 0, 50, 30, 50 }, -1);

                if (eggBrokenAnim != null) {
                    toggleEggAnimation();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            // nextInt(100) gives 0 to 99, so the odds are 10% tyrannosaurus, 20%
                            // spinosaurus, 15% pterosaur and 55% yellow duck; for example 37 falls
                            // in 30 to 44 and gives the pterosaur.
                            int randomNumber = new Random().nextInt(100);

                            if ((randomNumber >= 0) && (randomNumber < 10)) {
                                resultImage.setImageResource(R.drawable.tyrannosaurus);
                                resultText = getResources().getString(R.string.tyrannosaurus_text);
                            } else if ((randomNumber >= 10) && (randomNumber < 30)) {
                                resultImage.setImageResource(R.drawable.spinosaurus);
                                resultText = getResources().getString(R.string.spinosaurus_text);
                            } else if ((randomNumber >= 30) && (randomNumber < 45)) {
                                resultImage.setImageResource(R.drawable.pterosaur);
                                resultText = getResources().getString(R.string.pterosaur_text);
                            } else {
                                resultImage.setImageResource(R.drawable.yellowduck);
                                resultText = getResources().getString(R.string.yellowduck_text);
                            }
                            
                            // Reuses the same entranceSet instance that was played on
                            // openEggClick.
                            afterClickLayout.startAnimation(entranceSet);
                        }
                    }, 320L);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dismiss();
            }

        });

        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends resultText with the app name as subject; the chooser title is read back
                // from that subject extra.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, resultText);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // Needed for startActivity to succeed when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The exception is swallowed so the overlay still clears and dismisses when
                // nothing can share.
                try {
                    getContext().startActivity(Intent.createChooser(intent, intent.getExtras()
                            .getCharSequence(Intent.EXTRA_SUBJECT)));
                } catch (ActivityNotFoundException e) {
                    // no activity can handle the share intent
                }

                // setBackground exists only from Jelly Bean on; older releases take the deprecated
                // setBackgroundDrawable.
                if (ConfigUtils.isJellyBeanOrLater()) {
                	ShowEggshellView.this.setBackground(null);
                } else {
                	ShowEggshellView.this.setBackgroundDrawable(null);
                }

                clearBackgrounds();
                dismiss();
            }

        });
    }

    /**
     * Each call flips the frame animation, so a tap while it runs stops it and the next tap
     * restarts it.
     */
    final void toggleEggAnimation() {
        if (eggBrokenAnim.isRunning()) {
            eggBrokenAnim.stop();
        } else {
            eggBrokenAnim.start();
        }
    }

    /**
     * Same weighted draw as the delayed runnable in the egg click, for callers that want the
     * result at once.
     */
    public void showRandomResult() {

        int randomNumber = new Random().nextInt(100);

        if ((randomNumber >= 0) && (randomNumber < 10)) {
            resultImage.setImageResource(R.drawable.tyrannosaurus);
            resultText = getResources().getString(R.string.tyrannosaurus_text);
        } else if ((randomNumber >= 10) && (randomNumber < 30)) {
            resultImage.setImageResource(R.drawable.spinosaurus);
            resultText = getResources().getString(R.string.spinosaurus_text);
        } else if ((randomNumber >= 30) && (randomNumber < 45)) {
            resultImage.setImageResource(R.drawable.pterosaur);
            resultText = getResources().getString(R.string.pterosaur_text);
        } else {
            resultImage.setImageResource(R.drawable.yellowduck);
            resultText = getResources().getString(R.string.yellowduck_text);
        }
        
        afterClickLayout.startAnimation(entranceSet);
    }

    /**
     * Entrance fades 0 to 1 and grows from 30% to full size around the centre over 400 ms; exit is
     * the reverse over 300 ms. The rotation tips 8 degrees counter-clockwise about the bottom
     * centre, and CycleInterpolator(2) swings it out and back twice within 400 ms.
     */
    public void initAnimation() {
        // entranceSet
        alphaIn = new AlphaAnimation(0.0f, 1.0f);
        scaleIn = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, 
        		Animation.RELATIVE_TO_SELF,0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);

        // true makes the set's interpolator apply to both child animations.
        entranceSet = new AnimationSet(true);
        entranceSet.addAnimation(alphaIn);
        entranceSet.addAnimation(scaleIn);
        entranceSet.setDuration(400);
        
        rotateAnim = new RotateAnimation(0, -8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        rotateAnim.setDuration(400);
        rotateAnim.setInterpolator(new CycleInterpolator(2f));

        // exitSet
        exitSet = new AnimationSet(true);
        alphaOut = new AlphaAnimation(1.0f, 0.0f);
        scaleOut = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, 
        		Animation.RELATIVE_TO_SELF, 0.5f, 
        		Animation.RELATIVE_TO_SELF, 0.5f);

        exitSet.addAnimation(scaleOut);
        exitSet.addAnimation(alphaOut);
        exitSet.setDuration(300);

        entranceSet.setAnimationListener(new AnimationListener() {

            public void onAnimationEnd(Animation paramAnimation) {
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        exitSet.setAnimationListener(new AnimationListener() {

            // Detaches the button listeners once the exit finishes, so later taps on them do
            // nothing.
            public void onAnimationEnd(Animation paramAnimation) {

                cancelButton.setOnClickListener(null);
                shareButton.setOnClickListener(null);
            }

            public void onAnimationRepeat(Animation paramAnimation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        
        rotateAnim.setAnimationListener(new AnimationListener() {
			
			// Shows the first broken frame while rotating and clears it when the rotation ends.
			@Override
			public void onAnimationStart(Animation animation) {				
				themeImage.setImageResource(R.drawable.egg_broken_1);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				themeImage.setImageDrawable(null);
			}
		});

        // The cast holds only if this drawable resource is a frame animation; a plain image would
        // throw ClassCastException.
        openEggClick.setImageResource(R.drawable.egg_broken);
        eggBrokenAnim = (AnimationDrawable) openEggClick.getDrawable();
    }

    /**
     * With advanced effects, a blurred snapshot of the launcher becomes the background; otherwise
     * a black fill at alpha 180 of 255, about 71% opaque, is used. Passing false only ensures the
     * bitmap exists and leaves the background as is.
     */
    public void setupBackground(boolean mapHasToBeDrawn) {
        if (ConfigUtils.supportsAdvancedEffects()) {
            if (blurBitmap == null) {
                DisplayMetrics metrics = new DisplayMetrics();
                launcher.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // For a 1080 x 1920 display this gives a 216 x 384 bitmap, which the
                // BitmapDrawable stretches to the view's bounds.
                blurWidth = (int) (metrics.widthPixels * 0.2f);
                blurHeight = (int) (metrics.heightPixels * 0.2f);
                blurBitmap = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888);
            }
            if (mapHasToBeDrawn) {
                // Hands the drag layer, workspace, 10 and the folder mask colour to BlurUtils.blur
                // with blurBitmap as the target, then wraps that same bitmap as the background.
                BlurUtils.blur(blurBitmap, 
                		launcher.getDragLayer(), 
                		launcher.getWorkspace(),
                        10, 
                        mContext.getResources().getColor(R.color.folder_background_mask),
                        false);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), blurBitmap);
                if (ConfigUtils.isJellyBeanOrLater()) {
                	this.setBackground(bitmapDrawable);
                } else {
                	this.setBackgroundDrawable(bitmapDrawable);
                }
            }
        } else {
            this.setBackgroundColor(0xff000000);
            // getBackground here is the ColorDrawable that setBackgroundColor just installed.
            this.getBackground().setAlpha(180);
        }
    }

	/**
	 * Drops background and image drawables from the overlay and its children so none stay attached
	 * after removal; the version check picks the setter that exists.
	 */
	public void clearBackgrounds() {
		if (ConfigUtils.isJellyBeanOrLater()) {
			beforeClickLayout.setBackground(null);
			this.setBackground(null);
			eggShadow.setBackground(null);
			cancelButton.setBackground(null);
			shareButton.setBackground(null);
		} else {
			beforeClickLayout.setBackgroundDrawable(null);
			this.setBackgroundDrawable(null);
			eggShadow.setBackgroundDrawable(null);
			cancelButton.setBackgroundDrawable(null);
			shareButton.setBackgroundDrawable(null);
		}

		openEggClick.setImageDrawable(null);
		themeImage.setImageDrawable(null);
		resultImage.setImageDrawable(null);
		remindTitle.setImageDrawable(null);
		eggShadow.setImageDrawable(null);
	}

    @Override
    public void onClick(View view) {
    }

    public void dismiss() {
        // Removed from the drag layer before the drawables are cleared, so the view is gone from
        // the screen before it goes blank.
        launcher.getDragLayer().removeView(this);
    	clearBackgrounds();
    	
        dismissed = false;
        sShowing = false;
    }
    
    /**
     * Reports whether an overlay has been inflated and not yet dismissed.
     */
    public static boolean isShowing() {
    	return sShowing;
    }
}
