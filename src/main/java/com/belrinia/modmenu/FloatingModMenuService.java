/*
 * Runs a floating overlay window from a Service: a draggable icon that expands into a scrollable
 * panel of toggle buttons, pulse buttons and sliders, whose handlers call native methods or
 * restyle the panel itself. onCreate builds the shared background drawable, queues a
 * once-per-second poll that hides the overlay while Util.isAppBackground() reports true, and then
 * calls initFloating. initFloating builds the view tree, adds it to the WindowManager, wires touch
 * handling and calls Functions, which fills the panel through the add* helpers; every helper
 * appends to the static patches column. Handlers share params (window position), bg (panel fill
 * and border), strokeWidth, and the sound throttle flag delayed. onDestroy removes the window,
 * cancels the poll and releases the media player.
 */
package com.belrinia.modmenu;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrano.nekomenu.MainActivity;

import java.io.File;

public class FloatingModMenuService extends Service {

	/**
	 * Pool of collapsible sub-panels indexed by slot. initFloating creates only indices 1 to 227,
	 * so index 0 stays null. Functions uses slots 1 to 6 and 20 to 25, each holding a label and a
	 * slider that an amber toggle shows or hides.
	 */
	public LinearLayout[] linearLayout = new LinearLayout[228];
    public View mFloatingView;
    public WindowManager mWindowManager;
    /**
     * Layout of the overlay window. Because gravity is CENTER, x and y are offsets from the screen
     * centre. The drag listener rewrites them on every move and then pushes them with
     * updateViewLayout.
     */
    public WindowManager.LayoutParams params;
    public ImageView startimage;
    public RelativeLayout mCollapsed;
	/**
	 * These are static, so they belong to the class rather than to one service instance, and each
	 * initFloating call reassigns them. mMenu is the expanded panel, patches is the column inside
	 * the scroll view that every add* helper appends to, and mTitle holds the scrolling credit
	 * line.
	 */
	public static LinearLayout mMenu,patches,mButtonPanel,mTitle; 
	/**
	 * One GradientDrawable, set once as mMenu's background. The Background Color, Edge Color and
	 * Edge Width sliders change this same object in place, so the panel picks up the change
	 * without another setBackground call.
	 */
	public GradientDrawable bg;
	public Handler handler;
	/**
	 * Border width in pixels, kept in a field so that the Edge Color slider can reapply a colour
	 * at the width last chosen on the Edge Width slider. The value 10 matches the setStroke call
	 * in onCreate.
	 */
	public int strokeWidth = 10;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when it is started.
        return null;
    }

	@Override
    public void onCreate() {
        super.onCreate();
		// bg must exist before initFloating assigns it to mMenu and before any slider handler
		// changes it, so it is built first.
		bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#2e2e2e"));
        bg.setStroke(10,Color.YELLOW);//this is line color
		// A Handler created without a looper argument binds to the thread running onCreate, the
		// main thread, so the posted runnable can touch views.
		handler = new Handler();
        // Re-posts itself every 1000 ms on the main thread until onDestroy removes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateOverlayVisibility();
                handler.postDelayed(this, 1000);
            }
        });
        // post only queues the first poll, so it runs after onCreate returns, by which time
        // initFloating has set mFloatingView. The null check in updateOverlayVisibility still
        // covers any run before that.
        initFloating();
    }

	/**
	 * Multiplies by the screen density and adds 0.5 so that the int cast rounds to the nearest
	 * pixel instead of truncating. For example, at density 1.5, 25 dp gives 37.5 + 0.5 = 38.0, so
	 * 38 px, while plain truncation would give 37.
	 */
	public final int dp2px(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	// Hides the overlay while the app is in the background
	public void updateOverlayVisibility() {
		if (mFloatingView == null) {
			return;
		}
		// INVISIBLE, unlike GONE, keeps the root view's measured size, so the window holds its
		// place and size while hidden and reappears unchanged on the next poll that sees the app
		// in the foreground.
		if (Util.isAppBackground()) {
			mFloatingView.setVisibility(View.INVISIBLE);
		} else {
			mFloatingView.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * Throttle flag. playSound sets it on each accepted call and a posted runnable clears it 90 ms
	 * later, so calls made in between play nothing.
	 */
	public boolean delayed;
	/**
	 * The single live player. playSound stops and releases the previous one before creating the
	 * next, and onDestroy releases the last one.
	 */
	public MediaPlayer FXPlayer;

    public void initFloating() {
        FrameLayout rootFrame = new FrameLayout(getBaseContext());
		RelativeLayout mRootContainer = new RelativeLayout(getBaseContext());
        mCollapsed = new RelativeLayout(getBaseContext());
	    mMenu = new LinearLayout(getBaseContext());
		patches = new LinearLayout(getBaseContext());
		mButtonPanel = new LinearLayout(getBaseContext());
		mTitle = new LinearLayout(getBaseContext());
		// Slots must exist before Functions runs, because its toggle and slider code indexes them
		// directly.
		for(int i = 1; i < 228; i++) {
			linearLayout[i] = new LinearLayout(getBaseContext());
		}
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCollapsed.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        startimage = new ImageView(getBaseContext());
        startimage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getLayoutParams() returns the params object set on the line above; without that
        // setLayoutParams call it would be null here. 60 dp is the default size, which step 5 of
        // the Size Icon slider restores.
        startimage.getLayoutParams().height = dp2px(60);
		startimage.getLayoutParams().width = dp2px(60);
        startimage.requestLayout();
        startimage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Icon() returns Base64 text that is decoded into image bytes. Malformed Base64 makes
		// Base64.decode throw. Bytes that BitmapFactory cannot decode give null, which leaves the
		// icon blank.
		byte[] imageAsBytes = Base64.decode(Icon(), Base64.DEFAULT);
		startimage.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
		// Alpha 250 of 255, the same value that step 0 of the Alpha Icon slider sets.
		startimage.setImageAlpha(250);
        mCollapsed.setVisibility(View.VISIBLE);
        // The overlay starts collapsed: only the icon shows, and the panel is GONE so it takes no
        // space, which lets the WRAP_CONTENT window size itself to the icon alone.
        mMenu.setVisibility(View.GONE);
		mMenu.setBackground(bg);
		mMenu.setOrientation(LinearLayout.VERTICAL);
		mMenu.setPadding(10, 10, 10, 10);
		// The panel is fixed at 250 by 250 dp. The scroll view below takes 155 dp of that height,
		// and the title and button rows share the rest.
		mMenu.setLayoutParams(new LinearLayout.LayoutParams(dp2px(250), dp2px(250)));
		ScrollView scrollView = new ScrollView(getBaseContext());
		// A fixed height makes the patches column scroll once its buttons and sliders exceed 155
		// dp.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(155)));
		patches.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		patches.setOrientation(LinearLayout.VERTICAL);
		mButtonPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mButtonPanel.setOrientation(LinearLayout.VERTICAL);
		mTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTitle.setOrientation(LinearLayout.VERTICAL);
		// Every slot starts GONE, so a slider panel stays hidden until its amber toggle reveals
		// it. MATCH_PARENT width lets the slider span the panel.
		for(int i = 1; i < 228; i++) {
			linearLayout[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayout[i].setOrientation(LinearLayout.VERTICAL);
			linearLayout[i].setVisibility(View.GONE);
		}
		TextView title_text = new TextView(getBaseContext());
		title_text.setText(Title());
		title_text.setTextColor(Color.WHITE);
		title_text.setTypeface(Typeface.DEFAULT_BOLD);
		title_text.setTextSize(12.5f);
		final LinearLayout.LayoutParams title_Layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		title_Layout.gravity = Gravity.CENTER;
		title_text.setLayoutParams(title_Layout);
		
		// The credit line is an HTML marquee rendered in a WebView with a transparent background
		// and scroll bars turned off, so only the moving text shows above the panel.
		WebView webView = new WebView(getBaseContext());
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		final String marqueeHtml = "<html><head><style>body{color: yellow;font-weight:bold;font-family:Courier, monospace;}</style></head><body><marquee class=\"GeneratedMarquee\" direction=\"left\" scrollamount=\"3\" behavior=\"scroll\">By Alex Rowan || Special Thanks To Sam Vale and Jo Pike</marquee></body></html>";  
		// The HTML is passed inline as the document body, so nothing is fetched to show it.
		webView.loadData(marqueeHtml, "text/html", "utf-8");
		webView.setLayoutParams(title_Layout);
		mTitle.addView(webView);
		
		
		// A RelativeLayout lets Close be pinned to the right edge. Youtube has no rules, so it
		// sits at the top-left of the same row.
		final RelativeLayout buttonRow = new RelativeLayout(this);
		buttonRow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		buttonRow.setPadding(10, 10, 10, 10);
		buttonRow.setVerticalGravity(Gravity.CENTER_VERTICAL);
		final Button closeButton = new Button(this);
		final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pins Close to the right edge.
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(closeParams);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setText("Close");
		closeButton.setTextColor(Color.CYAN);
		closeButton.setGravity(Gravity.CENTER);
		buttonRow.addView(closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Close is the only way back from the expanded state: the tap handling in the
					// touch listener only expands. Hiding the panel lets the window shrink back to
					// the icon.
					mCollapsed.setVisibility(View.VISIBLE);
					mMenu.setVisibility(View.GONE);
				}
			});
		
		final Button youtubeButton = new Button(this);
		youtubeButton.setBackgroundColor(Color.TRANSPARENT);
		youtubeButton.setText("Youtube");
		youtubeButton.setTextColor(Color.CYAN);
		youtubeButton.setGravity(Gravity.CENTER);
		buttonRow.addView(youtubeButton);
		youtubeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("https://youtube.com/c/samplechannel"));
                    // startActivity from a Service context needs FLAG_ACTIVITY_NEW_TASK, because a
                    // service has no task of its own. Without the flag, Android throws instead of
                    // opening the page.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
				}
			});
	
		// Tree: root frame, then a relative container that stacks the icon holder and the panel at
		// the same top-left point, with only one of them visible at a time. The panel holds the
		// title, then the scroll view wrapping patches, then the button row.
		rootFrame.addView(mRootContainer);
		mRootContainer.addView(mCollapsed);
		mRootContainer.addView(mMenu);
        mCollapsed.addView(startimage);
        mMenu.addView(mTitle);
		mMenu.addView(scrollView);
        scrollView.addView(patches);
		mMenu.addView(buttonRow);
		// Assigned before addView because updateOverlayVisibility and isViewCollapsed read it and
		// treat null as "no overlay yet".
		mFloatingView = rootFrame;
		// From Android 8.0 (API 26), overlay windows from ordinary apps must use
		// TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is used only below that. FLAG_NOT_FOCUSABLE
		// keeps key focus with the app underneath. addView fails with an exception if the
		// draw-over-other-apps permission has not been granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
				);
			} else {
				params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
				);
			}
			// With CENTER gravity, x = 0 and y = 0 place the overlay in the middle of the screen,
			// and drags shift it from there.
			params.gravity = Gravity.CENTER;
			params.x = 0;
			params.y = 0;
		    mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		    mWindowManager.addView(mFloatingView, params);
        // Each call to onTouchListener builds a new listener with its own drag origin. The icon
        // needs its own listener, because a touch listener that returns true consumes the events
        // before the parent frame's listener would see them.
        mFloatingView.setOnTouchListener(onTouchListener());
        startimage.setOnTouchListener(onTouchListener());
        initMenuButton(mCollapsed, mMenu);
		Functions();
    }

    /**
     * Drag and tap logic. DOWN records the window position and the finger's screen position. Each
     * MOVE sets the window to the start position plus the finger's total offset. UP counts as a
     * tap when the finger moved under 10 px on both axes. For example, DOWN at raw (500, 800) with
     * params (0, 0) followed by MOVE to (530, 790) gives params (30, -10).
     */
    public final View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {

            private float initialTouchX;
            private float initialTouchY;
            private int initialX;
            private int initialY;
            int Xdiff;
            int Ydiff;
            // These fields read mCollapsed and mMenu when the listener is constructed, so both
            // must be assigned before onTouchListener is called, as initFloating does.
            private final View collapsedView = mCollapsed;
            private final View expandedView = mMenu;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The start position comes from params rather than from the view, because
                        // the window's placement lives in its layout params.
                        initialX = params.x;
                        initialY = params.y;
                        // Raw coordinates are screen-absolute. View-relative coordinates would
                        // shift as the window moves under the finger and would feed the drag back
                        // into itself.
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        // For example, a release 6 px right and 4 px down is under 10 on both
                        // axes, so it is a tap. A release 12 px right counts as a drag, and the
                        // panel stays as it was.
                        Xdiff = (int) (event.getRawX() - initialTouchX);
                        Ydiff = (int) (event.getRawY() - initialTouchY);

                        // A release close to the press point counts as a tap
                        if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
								// A tap only expands. When the panel is already showing,
								// isViewCollapsed is false and nothing changes, so taps on blank
								// panel areas, which reach the root frame's listener, do not
								// collapse it.
								if (isViewCollapsed()) {
									collapsedView.setVisibility(View.GONE);
									expandedView.setVisibility(View.VISIBLE);
								}

                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Each move recomputes from the DOWN origin instead of adding per-event
                        // steps, so float-to-int truncation does not build up over a long drag.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Other actions, such as CANCEL, are not handled and are reported as unconsumed.
                return false;
            }
        };
    }

    /**
     * Wires a click on the icon to hide the collapsed view and show the expanded one. Both views
     * are passed in rather than read from fields.
     */
    public final void initMenuButton(final View collapsedView, final View expandedView) {
        startimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					collapsedView.setVisibility(View.GONE);
					expandedView.setVisibility(View.VISIBLE);
				}
			});
    }
	/**
	 * Fills the panel top to bottom in call order, because every helper appends to patches.
	 * Red/green toggles pass their state to hacks with fixed ids. Amber toggles show or hide a
	 * slot, and that slot is appended right after its toggle. Blue and purple buttons fire
	 * one-shot actions.
	 */
	public final void Functions() {
		// One toggle drives six native ids (1 to 5 and 20), all with the same flag and in the same
		// order for on and off.
		addButton("God Mode",new SW() {

            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					hacks(1,true);
					hacks(2,true);
					hacks(3,true);
					hacks(4,true);
					hacks(5,true);
					hacks(20,true);
				} else {
					hacks(1,false);
					hacks(2,false);
					hacks(3,false);
					hacks(4,false);
					hacks(5,false);
					hacks(20,false);
				}
            }
        });	
		addButton("Stop Granny",new SW() {

            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					hacks(6,true);
				} else {
					hacks(6,false);
				}
            }
        });	
		addButton("Stop Grandpa",new SW() {

            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					hacks(7,true);
				} else {
					hacks(7,false);
				}
            }
        });	
		addButton("Fog",new SW() {

            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					hacks(8,true);
				} else {
					hacks(8,false);
				}
            }
        });	
		// Reveals slot 6, the speed slider panel that is appended to patches right after this
		// toggle.
		addButtonOr("SpeedHack",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[6].setVisibility(View.VISIBLE);
				} else {
					linearLayout[6].setVisibility(View.GONE);
				}
            }
        });	
		// Java evaluates arguments before the call, so the listener's field initializer runs
		// addText first, and the label is added to the slot above the slider that addSeekbar then
		// appends. onProgressChanged fires only when the progress changes, so no native call
		// happens until the slider is moved.
		addSeekbar(0, 8, linearLayout[6], new SeekBar.OnSeekBarChangeListener() {
				String name = "SpeedHack: ";
				TextView zoomtext = addText(name +"Default", linearLayout[6]);
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					switch (progress) {
						case 0 :
							zoomtext.setText(name +"1");
							// Each step passes one value v to the first three arguments and v - 1
							// to the last. For example, step 3 sends (6, 6, 6, 5) and step 8 sends
							// (16, 16, 16, 15).
							SpeedHack(2.0f,2.0f,2.0f,1.0f);
							break;
						case 1 :
							zoomtext.setText(name +"2");
							SpeedHack(3.0f,3.0f,3.0f,2.0f);
							break;
						case 2 :
							zoomtext.setText(name +"Default");
							SpeedHack(4.0f,4.0f,4.0f,3.0f);
							break;
						case 3 :
							zoomtext.setText(name +"+6");
							SpeedHack(6.0f,6.0f,6.0f,5.0f);
							break;
						case 4 :
							zoomtext.setText(name +"+8");
							SpeedHack(8.0f,8.0f,8.0f,7.0f);
							break;
						case 5 :
							zoomtext.setText(name +"+10");
							SpeedHack(10.0f,10.0f,10.0f,9.0f);
							break;
						case 6 :
							zoomtext.setText(name +"+12");
							SpeedHack(12.0f,12.0f,12.0f,11.0f);
							break;
						case 7 :
							zoomtext.setText(name +"+14");
							SpeedHack(14.0f,14.0f,14.0f,13.0f);
							break;	
						case 8 :
							zoomtext.setText(name +"+16");
							SpeedHack(16.0f,16.0f,16.0f,15.0f);
							break;	
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});	
			patches.addView(linearLayout[6]);
		addButtonOr("TimeScale",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[1].setVisibility(View.VISIBLE);
				} else {
					linearLayout[1].setVisibility(View.GONE);
				}
            }
        });	
		// Twelve steps. Step 0 sends 0.1, steps 1 to 4 send 0.2 times the step, step 5 sends 1.0,
		// steps 6 to 10 send 1 + 0.2 × (step − 5), and step 11 sends 3. For example, step 7 gives
		// 1 + 0.2 × 2 = 1.4.
		addSeekbar(0, 11, linearLayout[1], new SeekBar.OnSeekBarChangeListener() {
				String name = "TimeScale: ";
				TextView zoomtext = addText(name +"Default (1)", linearLayout[1]);
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					switch (progress) {
						case 0 :
							zoomtext.setText(name +"0.1");
							TimeScale(0.1f);
							break;
						case 1 :
							zoomtext.setText(name +"0.2");
							TimeScale(0.2f);
							break;
						case 2 :
							zoomtext.setText(name +"0.4");
							TimeScale(0.4f);
							break;
						case 3 :
							zoomtext.setText(name +"0.6");
							TimeScale(0.6f);
							break;
						case 4 :
							zoomtext.setText(name +"0.8");
							TimeScale(0.8f);
							break;
						case 5 :
							zoomtext.setText(name +"Default (1)");
							TimeScale(1.0f);
							break;
						case 6 :
							zoomtext.setText(name +"1.2");
							TimeScale(1.2f);
							break;
						case 7 :
							zoomtext.setText(name +"1.4");
							TimeScale(1.4f);
							break;	
						case 8 :
							zoomtext.setText(name +"1.6");
							TimeScale(1.6f);
							break;	
						case 9 :
							zoomtext.setText(name +"1.8");
							TimeScale(1.8f);
							break;
						case 10 :
							zoomtext.setText(name +"2");
							TimeScale(2.0f);
							break;
						case 11 :
							zoomtext.setText(name +"3");
							TimeScale(3.0f);
							break;	
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});	
			patches.addView(linearLayout[1]);
		addButtonOr("Player Scale",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[2].setVisibility(View.VISIBLE);
				} else {
					linearLayout[2].setVisibility(View.GONE);
				}
            }
			});
			// Thirteen steps, with the same value sent for all three axes. Step 0 sends 0.1, steps
			// 1 to 4 send multiples of 0.2, step 5 sends 1, step 6 sends 1.5, and steps 7 to 12
			// send step − 5, so step 9 sends 4.
			addSeekbar(0, 12, linearLayout[2], new SeekBar.OnSeekBarChangeListener() {
					String name = "Player Scale: ";
					TextView zoomtext = addText(name +"Default (1.5)", linearLayout[2]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"0");
								PlayerScale(0.1f,0.1f,0.1f);
								break;
							case 1 :
								zoomtext.setText(name +"0.2");
								PlayerScale(0.2f,0.2f,0.2f);
								break;
							case 2 :
								zoomtext.setText(name +"0.4");
								PlayerScale(0.4f,0.4f,0.4f);
								break;
							case 3 :
								zoomtext.setText(name +"0.6");
								PlayerScale(0.6f,0.6f,0.6f);
								break;
							case 4 :
								zoomtext.setText(name +"0.8");
								PlayerScale(0.8f,0.8f,0.8f);
								break;
							case 5 :
								zoomtext.setText(name +"1");
								PlayerScale(1.0f,1.0f,1.0f);
								break;
							case 6 :
								zoomtext.setText(name +"Default (1.5)");
								PlayerScale(1.5f,1.5f,1.5f);
								break;
							case 7 :
								zoomtext.setText(name +"2");
								PlayerScale(2.0f,2.0f,2.0f);
								break;	
							case 8 :
								zoomtext.setText(name +"3");
								PlayerScale(3.0f,3.0f,3.0f);
								break;
							case 9 :
								zoomtext.setText(name +"4");
								PlayerScale(4.0f,4.0f,4.0f);
								break;
							case 10 :
								zoomtext.setText(name +"5");
								PlayerScale(5.0f,5.0f,5.0f);
								break;
							case 11 :
								zoomtext.setText(name +"6");
								PlayerScale(6.0f,6.0f,6.0f);
								break;	
							case 12 :
								zoomtext.setText(name +"7");
								PlayerScale(7.0f,7.0f,7.0f);
								break;	
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[2]);
		addButtonOr("Granny Scale",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[3].setVisibility(View.VISIBLE);
				} else {
					linearLayout[3].setVisibility(View.GONE);
				}
            }
			});
			// Sixteen steps, sending one value on all three axes. Step 0 sends 0.001, steps 1 to 5
			// send 0.2 times the step, steps 6 to 10 send 1 + 0.2 × (step − 5), and steps 11 to 15
			// send step − 8. For example, step 13 sends 5.
			addSeekbar(0, 15, linearLayout[3], new SeekBar.OnSeekBarChangeListener() {
					String name = "Granny Scale: ";
					TextView zoomtext = addText(name +"Default (1)", linearLayout[3]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"0");
								GrannyScale(0.001f,0.001f,0.001f);
								break;
							case 1 :
								zoomtext.setText(name +"0.2");
								GrannyScale(0.2f,0.2f,0.2f);
								break;
							case 2 :
								zoomtext.setText(name +"0.4");
								GrannyScale(0.4f,0.4f,0.4f);
								break;
							case 3 :
								zoomtext.setText(name +"0.6");
								GrannyScale(0.6f,0.6f,0.6f);
								break;
							case 4 :
								zoomtext.setText(name +"0.8");
								GrannyScale(0.8f,0.8f,0.8f);
								break;
							case 5 :
								zoomtext.setText(name +"Default (1)");
								GrannyScale(1.0f,1.0f,1.0f);
								break;
							case 6 :
								zoomtext.setText(name +"1.2");
								GrannyScale(1.2f,1.2f,1.2f);
								break;
							case 7 :
								zoomtext.setText(name +"1.4");
								GrannyScale(1.4f,1.4f,1.4f);
								break;	
							case 8 :
								zoomtext.setText(name +"1.6");
								GrannyScale(1.6f,1.6f,1.6f);
								break;
							case 9 :
								zoomtext.setText(name +"1.8");
								GrannyScale(1.8f,1.8f,1.8f);
								break;
							case 10 :
								zoomtext.setText(name +"2");
								GrannyScale(2.0f,2.0f,2.0f);
								break;
							case 11 :
								zoomtext.setText(name +"3");
								GrannyScale(3.0f,3.0f,3.0f);
								break;	
							case 12 :
								zoomtext.setText(name +"4");
								GrannyScale(4.0f,4.0f,4.0f);
								break;
							case 13 :
								zoomtext.setText(name +"5");
								GrannyScale(5.0f,5.0f,5.0f);
								break;
							case 14 :
								zoomtext.setText(name +"6");
								GrannyScale(6.0f,6.0f,6.0f);
								break;
							case 15 :
								zoomtext.setText(name +"7");
								GrannyScale(7.0f,7.0f,7.0f);
								break;		
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[3]);	
		addButtonOr("Grandpa Scale",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[4].setVisibility(View.VISIBLE);
				} else {
					linearLayout[4].setVisibility(View.GONE);
				}
            }
			});
			// Uses the same sixteen-step mapping as slot 3, but calls GrandpaScale.
			addSeekbar(0, 15, linearLayout[4], new SeekBar.OnSeekBarChangeListener() {
					String name = "Grandpa Scale: ";
					TextView zoomtext = addText(name +"Default (1)", linearLayout[4]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"0");
								GrandpaScale(0.001f,0.001f,0.001f);
								break;
							case 1 :
								zoomtext.setText(name +"0.2");
								GrandpaScale(0.2f,0.2f,0.2f);
								break;
							case 2 :
								zoomtext.setText(name +"0.4");
								GrandpaScale(0.4f,0.4f,0.4f);
								break;
							case 3 :
								zoomtext.setText(name +"0.6");
								GrandpaScale(0.6f,0.6f,0.6f);
								break;
							case 4 :
								zoomtext.setText(name +"0.8");
								GrandpaScale(0.8f,0.8f,0.8f);
								break;
							case 5 :
								zoomtext.setText(name +"Default (1)");
								GrandpaScale(1.0f,1.0f,1.0f);
								break;
							case 6 :
								zoomtext.setText(name +"1.2");
								GrandpaScale(1.2f,1.2f,1.2f);
								break;
							case 7 :
								zoomtext.setText(name +"1.4");
								GrandpaScale(1.4f,1.4f,1.4f);
								break;	
							case 8 :
								zoomtext.setText(name +"1.6");
								GrandpaScale(1.6f,1.6f,1.6f);
								break;
							case 9 :
								zoomtext.setText(name +"1.8");
								GrandpaScale(1.8f,1.8f,1.8f);
								break;
							case 10 :
								zoomtext.setText(name +"2");
								GrandpaScale(2.0f,2.0f,2.0f);
								break;
							case 11 :
								zoomtext.setText(name +"3");
								GrandpaScale(3.0f,3.0f,3.0f);
								break;	
							case 12 :
								zoomtext.setText(name +"4");
								GrandpaScale(4.0f,4.0f,4.0f);
								break;
							case 13 :
								zoomtext.setText(name +"5");
								GrandpaScale(5.0f,5.0f,5.0f);
								break;
							case 14 :
								zoomtext.setText(name +"6");
								GrandpaScale(6.0f,6.0f,6.0f);
								break;
							case 15 :
								zoomtext.setText(name +"7");
								GrandpaScale(7.0f,7.0f,7.0f);
								break;		
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[4]);	
		addButtonOr("Baby Scale",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[5].setVisibility(View.VISIBLE);
				} else {
					linearLayout[5].setVisibility(View.GONE);
				}
            }
			});
			// Uses the same sixteen-step mapping as slot 3, but calls BabyScale.
			addSeekbar(0, 15, linearLayout[5], new SeekBar.OnSeekBarChangeListener() {
					String name = "Baby Scale: ";
					TextView zoomtext = addText(name +"Default (1)", linearLayout[5]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"0");
								BabyScale(0.001f,0.001f,0.001f);
								break;
							case 1 :
								zoomtext.setText(name +"0.2");
								BabyScale(0.2f,0.2f,0.2f);
								break;
							case 2 :
								zoomtext.setText(name +"0.4");
								BabyScale(0.4f,0.4f,0.4f);
								break;
							case 3 :
								zoomtext.setText(name +"0.6");
								BabyScale(0.6f,0.6f,0.6f);
								break;
							case 4 :
								zoomtext.setText(name +"0.8");
								BabyScale(0.8f,0.8f,0.8f);
								break;
							case 5 :
								zoomtext.setText(name +"Default (1)");
								BabyScale(1.0f,1.0f,1.0f);
								break;
							case 6 :
								zoomtext.setText(name +"1.2");
								BabyScale(1.2f,1.2f,1.2f);
								break;
							case 7 :
								zoomtext.setText(name +"1.4");
								BabyScale(1.4f,1.4f,1.4f);
								break;	
							case 8 :
								zoomtext.setText(name +"1.6");
								BabyScale(1.6f,1.6f,1.6f);
								break;
							case 9 :
								zoomtext.setText(name +"1.8");
								BabyScale(1.8f,1.8f,1.8f);
								break;
							case 10 :
								zoomtext.setText(name +"2");
								BabyScale(2.0f,2.0f,2.0f);
								break;
							case 11 :
								zoomtext.setText(name +"3");
								BabyScale(3.0f,3.0f,3.0f);
								break;	
							case 12 :
								zoomtext.setText(name +"4");
								BabyScale(4.0f,4.0f,4.0f);
								break;
							case 13 :
								zoomtext.setText(name +"5");
								BabyScale(5.0f,5.0f,5.0f);
								break;
							case 14 :
								zoomtext.setText(name +"6");
								BabyScale(6.0f,6.0f,6.0f);
								break;
							case 15 :
								zoomtext.setText(name +"7");
								BabyScale(7.0f,7.0f,7.0f);
								break;		
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[5]);		
		// One toggle shows or hides slots 20 to 25 together. Slots 20 to 24 hold the icon and
		// panel style sliders appended just below.
		addButtonOr("Menu Settings",new SW() {
            public void OnWrite(boolean isChecked) {
				if (isChecked) {
					linearLayout[20].setVisibility(View.VISIBLE);
					linearLayout[21].setVisibility(View.VISIBLE);
					linearLayout[22].setVisibility(View.VISIBLE);
					linearLayout[23].setVisibility(View.VISIBLE);
					linearLayout[24].setVisibility(View.VISIBLE);
					linearLayout[25].setVisibility(View.VISIBLE);
				} else {
					linearLayout[20].setVisibility(View.GONE);
					linearLayout[21].setVisibility(View.GONE);
					linearLayout[22].setVisibility(View.GONE);
					linearLayout[23].setVisibility(View.GONE);
					linearLayout[24].setVisibility(View.GONE);
					linearLayout[25].setVisibility(View.GONE);
				}
            }
			});
			// Changes only the icon image's alpha: step n sets 250 − 25n, so step 4 gives 150 and
			// step 10 gives 0. The label shows 10n percent of transparency.
			addSeekbar(0, 10, linearLayout[20], new SeekBar.OnSeekBarChangeListener() {
					String name = "Alpha Icon: ";
					TextView zoomtext = addText(name +"Default (0%)", linearLayout[20]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"Default (0%)");
								startimage.setImageAlpha(250);
								break;
							case 1 :
								zoomtext.setText(name +"10%");
								startimage.setImageAlpha(225);
								break;
							case 2 :
								zoomtext.setText(name +"20%");
								startimage.setImageAlpha(200);
								break;
							case 3 :
								zoomtext.setText(name +"30%");
								startimage.setImageAlpha(175);
								break;
							case 4 :
								zoomtext.setText(name +"40%");
								startimage.setImageAlpha(150);
								break;
							case 5 :
								zoomtext.setText(name +"50%");
								startimage.setImageAlpha(125);
								break;
							case 6 :
								zoomtext.setText(name +"60%");
								startimage.setImageAlpha(100);
								break;
							case 7 :
								zoomtext.setText(name +"70%");
								startimage.setImageAlpha(75);
								break;	
							case 8 :
								zoomtext.setText(name +"80%");
								startimage.setImageAlpha(50);
								break;
							case 9 :
								zoomtext.setText(name +"90%");
								startimage.setImageAlpha(25);
								break;
							case 10 :
								zoomtext.setText(name +"100%");
								startimage.setImageAlpha(0);
								break;	
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[20]);	
			// Step n sets the icon to a square of 10 × (n + 1) dp, converted by dp2px. Step 5
			// gives the 60 dp default, and step 11 gives 120 dp. It changes the fields of the
			// icon's existing layout params object.
			addSeekbar(0, 11, linearLayout[21], new SeekBar.OnSeekBarChangeListener() {
					String name = "Size Icon: ";
					TextView zoomtext = addText(name +"Default (60%)", linearLayout[21]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"10%");
								startimage.getLayoutParams().height = dp2px(10);
								startimage.getLayoutParams().width = dp2px(10);
								break;
							case 1 :
								zoomtext.setText(name +"20%");
								startimage.getLayoutParams().height = dp2px(20);
								startimage.getLayoutParams().width = dp2px(20);
								break;
							case 2 :
								zoomtext.setText(name +"30%");
								startimage.getLayoutParams().height = dp2px(30);
								startimage.getLayoutParams().width = dp2px(30);
								break;
							case 3 :
								zoomtext.setText(name +"40%");
								startimage.getLayoutParams().height = dp2px(40);
								startimage.getLayoutParams().width = dp2px(40);
								break;
							case 4 :
								zoomtext.setText(name +"50%");
								startimage.getLayoutParams().height = dp2px(50);
								startimage.getLayoutParams().width = dp2px(50);
								break;
							case 5 :
								zoomtext.setText(name +"Default (60%)");
								startimage.getLayoutParams().height = dp2px(60);
								startimage.getLayoutParams().width = dp2px(60);
								break;
							case 6 :
								zoomtext.setText(name +"70%");
								startimage.getLayoutParams().height = dp2px(70);
								startimage.getLayoutParams().width = dp2px(70);
								break;
							case 7 :
								zoomtext.setText(name +"80%");
								startimage.getLayoutParams().height = dp2px(80);
								startimage.getLayoutParams().width = dp2px(80);
								break;	
							case 8 :
								zoomtext.setText(name +"90%");
								startimage.getLayoutParams().height = dp2px(90);
								startimage.getLayoutParams().width = dp2px(90);
								break;
							case 9 :
								zoomtext.setText(name +"100%");
								startimage.getLayoutParams().height = dp2px(100);
								startimage.getLayoutParams().width = dp2px(100);
								break;	
							case 10 :
								zoomtext.setText(name +"110%");
								startimage.getLayoutParams().height = dp2px(110);
								startimage.getLayoutParams().width = dp2px(110);
								break;
							case 11 :
								zoomtext.setText(name +"120%");
								startimage.getLayoutParams().height = dp2px(120);
								startimage.getLayoutParams().width = dp2px(120);
								break;	
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[21]);	
			// Changes the fill colour of the shared bg drawable. The drawable redraws itself, so
			// the panel updates at once and keeps its border.
			addSeekbar(0, 10, linearLayout[22], new SeekBar.OnSeekBarChangeListener() {
					String name = "Background Color: ";
					TextView zoomtext = addText(name +"Default (Gray)", linearLayout[22]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"Gray");
								bg.setColor(Color.parseColor("#2e2e2e"));
								break;
							case 1 :
								zoomtext.setText(name +"White");
								bg.setColor(Color.WHITE);
								break;
							case 2 :
								zoomtext.setText(name +"Black");
								bg.setColor(Color.BLACK);
								break;
							case 3 :
								zoomtext.setText(name +"Red");
								bg.setColor(Color.parseColor("#900000"));
								break;
							case 4 :
								zoomtext.setText(name +"Blue");
								bg.setColor(Color.BLUE);
								break;
							case 5 :
								zoomtext.setText(name +"Yellow");
								bg.setColor(Color.YELLOW);
								break;
							case 6 :
								zoomtext.setText(name +"Green");
								bg.setColor(Color.GREEN);
								break;
							case 7 :
								zoomtext.setText(name +"Magenta");
								bg.setColor(Color.MAGENTA);
								break;	
							case 8 :
								zoomtext.setText(name +"Cyan");
								bg.setColor(Color.CYAN);
								break;
							case 9 :
								zoomtext.setText(name +"Orange");
								bg.setColor(Color.parseColor("#ff8008"));
								break;
							case 10 :
								zoomtext.setText(name +"Brown");
								bg.setColor(Color.parseColor("#311911"));
								break;	
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[22]);	
		// Changes the border colour, and reads strokeWidth so that the width set on the Edge Width
		// slider is kept.
		addSeekbar(0, 10, linearLayout[23], new SeekBar.OnSeekBarChangeListener() {
				String name = "Edge Color: ";
				TextView zoomtext = addText(name +"Default (Yellow)", linearLayout[23]);
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					switch (progress) {
						case 0 :
							zoomtext.setText(name +"Yellow");
							// Uses the current strokeWidth so that changing the colour does not reset the
							// width.
							bg.setStroke(strokeWidth,Color.YELLOW);
							break;
						case 1 :
							zoomtext.setText(name +"White");
							bg.setStroke(strokeWidth,Color.WHITE);
							break;
						case 2 :
							zoomtext.setText(name +"Black");
							bg.setStroke(strokeWidth,Color.BLACK);
							break;
						case 3 :
							zoomtext.setText(name +"Red");
							bg.setStroke(strokeWidth,Color.parseColor("#900000"));
							break;
						case 4 :
							zoomtext.setText(name +"Blue");
							bg.setStroke(strokeWidth,Color.BLUE);
							break;
						case 5 :
							zoomtext.setText(name +"Gray");
							bg.setStroke(strokeWidth,Color.parseColor("#2e2e2e"));
							break;
						case 6 :
							zoomtext.setText(name +"Green");
							bg.setStroke(strokeWidth,Color.GREEN);
							break;
						case 7 :
							zoomtext.setText(name +"Magenta");
							bg.setStroke(strokeWidth,Color.MAGENTA);
							break;	
						case 8 :
							zoomtext.setText(name +"Cyan");
							bg.setStroke(strokeWidth,Color.CYAN);
							break;
						case 9 :
							zoomtext.setText(name +"Orange");
							bg.setStroke(strokeWidth,Color.parseColor("#ff8008"));
							break;
						case 10 :
							zoomtext.setText(name +"Brown");
							bg.setStroke(strokeWidth,Color.parseColor("#311911"));
							break;	
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});	
			patches.addView(linearLayout[23]);
			// Step n gives a width of 2n pixels for steps 0 to 10, and 30 at step 11. The width is
			// stored in strokeWidth for later colour changes. Re-stroking here always uses yellow.
			addSeekbar(0, 11, linearLayout[24], new SeekBar.OnSeekBarChangeListener() {
					String name = "Edge Width: ";
					TextView zoomtext = addText(name +"Default (10)", linearLayout[24]);
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						switch (progress) {
							case 0 :
								zoomtext.setText(name +"0");
								strokeWidth = 0;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 1 :
								zoomtext.setText(name +"2");
								strokeWidth = 2;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 2 :
								zoomtext.setText(name +"4");
								strokeWidth = 4;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 3 :
								zoomtext.setText(name +"6");
								strokeWidth = 6;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 4 :
								zoomtext.setText(name +"8");
								strokeWidth = 8;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 5 :
								zoomtext.setText(name +"Default (10)");
								strokeWidth = 10;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 6 :
								zoomtext.setText(name +"12");
								strokeWidth = 12;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 7 :
								zoomtext.setText(name +"14");
								strokeWidth = 14;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;	
							case 8 :
								zoomtext.setText(name +"16");
								strokeWidth = 16;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 9 :
								zoomtext.setText(name +"18");
								strokeWidth = 18;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;
							case 10 :
								zoomtext.setText(name +"20");
								strokeWidth = 20;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;	
							case 11 :
								zoomtext.setText(name +"30");
								strokeWidth = 30;
								bg.setStroke(strokeWidth,Color.YELLOW);
								break;	
						}
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});	
				patches.addView(linearLayout[24]);
		// Pulse button pattern. The two lines after postDelayed run first, during the click: they
		// darken the button and call hacks with true. 200 ms later, the runnable restores the
		// colour and calls hacks with false.
		addButton("Kill Granny", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   // The local Handler shadows the field. It binds to the main looper, where
					   // onClick runs, so the delayed runnable also runs on the main thread.
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(9,false);
            }
        }, 200);
								// Each click schedules its own reset. For example, two clicks 100
								// ms apart call hacks(9, true) twice, followed by two hacks(9,
								// false) calls 200 ms after each click.
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(9,true);
					}
				});	
		addButton("Kill Grandpa", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(10,false);
            }
        }, 200);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(10,true);
					}
				});	
		addButton("Kill Baby", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(11,false);
            }
        }, 200);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(11,true);
					}
				});	
		// Same pulse pattern as the buttons above, with a 10 ms gap between the true and false
		// calls. The teleport, clone and player-move buttons below all use it, each with its own
		// id.
		addButton("Tp Granny To Me", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(14,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(14,true);
					}
				});	
		addButton("Tp Me To Granny", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(15,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(15,true);
					}
				});							
		addButton("Clone Granny", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(25,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(25,true);
					}
				});							
		addButton("Tp Grandpa To Me", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(16,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(16,true);
					}
				});	
		addButton("Tp Me To Grandpa", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(17,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(17,true);
					}
				});	
		addButton("Clone Grandpa", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(26,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(26,true);
					}
				});								
		addButton("Tp Baby To Me", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(18,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(18,true);
					}
				});	
		addButton("Tp Me To Baby", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(19,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(19,true);
					}
				});	
		addButton("Clone Baby", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(27,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(27,true);
					}
				});							
		addButton("Tp Player Up", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(12,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(12,true);
					}
				});	
		addButton("Tp Player Down", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#2888ee"));
								hacks(13,false);
            }
        }, 10);
								view.setBackgroundColor(Color.parseColor("#2555ee"));
								hacks(13,true);
					}
				});
		// Purple sound buttons. At click time they set dark purple and try to play a file. The
		// runnable restores the pink base colour 50 ms later.
		addButtonPurple("Fugu", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#ff00d5"));
            }
        }, 50);
								// The path is MainActivity.cacheDir concatenated directly with the
								// file name, so cacheDir must already end with a path separator. A
								// missing file leaves MediaPlayer.create returning null, and
								// nothing plays.
								playSound(Uri.fromFile(new File(MainActivity.cacheDir + "Fugu.ogg")));
								view.setBackgroundColor(Color.parseColor("#8f008f"));
					}
				});
		addButtonPurple("还剩30秒", new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
					   final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
								view.setBackgroundColor(Color.parseColor("#ff00d5"));
            }
        }, 50);
								playSound(Uri.fromFile(new File(MainActivity.cacheDir + "30s_left_voice.ogg")));
								view.setBackgroundColor(Color.parseColor("#8f008f"));
					}
				});							
	}

    /**
     * Toggle callback. It receives the button's new state, after the flip, before the button is
     * restyled.
     */
    public static interface SW {

        public void OnWrite(boolean isChecked);
    }
	
    /**
     * Toggle helper. State lives in the click listener's own field, which starts false. Each click
     * flips it, calls the SW with the new value, and then switches between red "Off" and green
     * "On".
     */
    public final void addButton(final String name, final SW listener) {
		Button button = new Button(this);
		button.setText(name + ": Off");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Color.parseColor("#8B0000"));
		button.setPadding(10, 3, 3, 3);
		button.setTextSize(13);
		button.setScaleX(0.9f);
		button.setScaleY(0.9f);
		button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
				boolean isChecked;
				@Override
				public void onClick(View v) {
					// The flip happens before the call, so the first click delivers true.
					isChecked = !isChecked;
					listener.OnWrite(isChecked);
					if (isChecked) {
					button.setBackgroundColor(Color.parseColor("#008000"));
					button.setText(name + ": On");
					} else {
					button.setBackgroundColor(Color.parseColor("#8B0000"));
					button.setText(name + ": Off");
					}
				}
			});
		patches.addView(button);
	}
	
	/**
	 * This overload is chosen when the argument is a View.OnClickListener rather than an SW. It
	 * builds a plain blue action button, appends it to patches and returns it so the caller can
	 * restyle it.
	 */
	public Button addButton(String txt, View.OnClickListener onClickListener) {
		Button bt = new Button(this);
		bt.setText(txt);
		bt.setTextColor(Color.WHITE);
		bt.setBackgroundColor(Color.parseColor("#2888ee"));
		bt.setPadding(10, 3, 3, 3);
		bt.setTextSize(13);
		bt.setScaleX(0.9f);
		bt.setScaleY(0.9f);
		bt.setGravity(Gravity.CENTER);
		bt.setOnClickListener(onClickListener);
		patches.addView(bt);
		return bt;
	}
	
	/**
	 * Same toggle logic as addButton with SW, in amber colours. Functions uses it to show and hide
	 * slots.
	 */
	public final void addButtonOr(final String name, final SW listener) {
		Button button = new Button(this);
		button.setText(name + ": Off");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Color.parseColor("#ffb700"));
		button.setPadding(10, 3, 3, 3);
		button.setTextSize(13);
		button.setScaleX(0.9f);
		button.setScaleY(0.9f);
		button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
				boolean isChecked;
				@Override
				public void onClick(View v) {
					isChecked = !isChecked;
					listener.OnWrite(isChecked);
					if (isChecked) {
					button.setBackgroundColor(Color.parseColor("#ff9a03"));
					button.setText(name + ": On");
					} else {
					button.setBackgroundColor(Color.parseColor("#ffb700"));
					button.setText(name + ": Off");
					}
				}
			});
		patches.addView(button);
	}
	
	public Button addButtonPurple(String txt, View.OnClickListener onClickListener) {
		Button bt = new Button(this);
		bt.setText(txt);
		bt.setTextColor(Color.WHITE);
		bt.setBackgroundColor(Color.parseColor("#ff00d5"));
		bt.setPadding(10, 3, 3, 3);
		bt.setTextSize(13);
		bt.setScaleX(0.9f);
		bt.setScaleY(0.9f);
		bt.setGravity(Gravity.CENTER);
		bt.setOnClickListener(onClickListener);
		patches.addView(bt);
		return bt;
	}
	
    /**
     * Appends a slider to the given layout, not to patches. setMin exists only from API 26, so on
     * older devices the minimum stays 0, which matches the 0 every caller passes.
     */
    public SeekBar addSeekbar(int setMin,int setMax,LinearLayout linearLayout,SeekBar.OnSeekBarChangeListener paramOnSeekBarChangeListener) {
        SeekBar localSeekBar = new SeekBar(this);
        localSeekBar.setMax(setMax);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localSeekBar.setMin(setMin);
        }
        localSeekBar.setLayoutParams(setParams());
        localSeekBar.setOnSeekBarChangeListener(paramOnSeekBarChangeListener);
        linearLayout.addView(localSeekBar);
        return localSeekBar;
    }
	
	/**
	 * Appends a white label to the given layout and returns it, so a slider handler can rewrite
	 * its text on each step.
	 */
	public TextView addText(String txt,LinearLayout linearLayout) {
        TextView localTextView = new TextView(this);
        localTextView.setText(txt);
        localTextView.setTextColor(Color.WHITE);
        localTextView.setTextSize(13);
        localTextView.setPadding(10, 10, 10, 10);
        localTextView.setLayoutParams(setParams());
        linearLayout.addView(localTextView);
        return localTextView;
    }

	public boolean soundEnabled = true;

	/**
	 * Plays at most one sound per 90 ms window. For example, taps 50 ms apart play only the first
	 * sound, while taps 100 ms apart stop and replace the first sound with the second. Nothing
	 * plays while soundEnabled is false.
	 */
	public void playSound(Uri uri) {
        if (soundEnabled && !delayed) {
            delayed = true;
			if (FXPlayer != null) {
				FXPlayer.stop();
				FXPlayer.release();
			}
			// MediaPlayer.create prepares the source synchronously and returns null on failure.
			// The null check then skips start, but the throttle is still set and cleared.
			FXPlayer = MediaPlayer.create(this, uri);
            if (FXPlayer != null) {
				FXPlayer.start();
			}
            final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               delayed = false;
            }
        }, 90);
		}
    }
	
	/**
	 * Returns a new params object on each call, so changing one view's params never affects
	 * another view.
	 */
	public final LinearLayout.LayoutParams setParams() {
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        return localLayoutParams;
    }
	
    public final boolean isViewCollapsed() {
		// True when no overlay view exists yet or the icon holder is showing. The touch listener
		// uses it so that a tap only expands from the collapsed state.
		return mFloatingView == null || mCollapsed.getVisibility() == View.VISIBLE;
    }

    @Override
	public int onStartCommand(Intent intent, int flag, int startId) {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app away from recent tasks stops the service, which leads to onDestroy and
        // removal of the overlay.
        stopSelf();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
        // Removes only messages posted through this field's handler, which ends the self-reposting
        // poll. Runnables queued by the per-click handlers in Functions and playSound are separate
        // objects and still run.
        handler.removeCallbacksAndMessages(null);
        if (FXPlayer != null) FXPlayer.release();
    }

	/**
	 * Native methods. They must be bound to a loaded library before initFloating runs, because
	 * Icon() and Title() are called there. An unbound call throws UnsatisfiedLinkError.
	 */
	public final native String Icon();
	
	/**
	 * Takes an integer id and a flag. Functions uses ids 1 to 20 and 25 to 27. Toggles pass their
	 * state, and pulse buttons pass true and then false.
	 */
	public final native void hacks(int hack,boolean canWrite);
	
	/**
	 * Called only by the speed slider, with three equal values followed by that value minus one.
	 */
	public final native void SpeedHack(float auxX,float auxY,float space,float speed);
	
	public final native void TimeScale(float scale);
	
	public final native void PlayerScale(float x,float y,float z);
	
	public final native void GrannyScale(float x,float y,float z);
	
	public final native void GrandpaScale(float x,float y,float z);
	
	public final native void BabyScale(float x,float y,float z);
	
	/**
	 * Called once in initFloating to set the title label's text.
	 */
	public final native String Title();
}
