/*
 * Shows the user's starred contacts as pages of square photo tiles, turned by vertical drags with
 * stacked-card animations. The constructor builds the child views, then the animation tables, then
 * loads contacts. loadContacts fills four parallel lists that bindPage copies into one of three
 * reusable page frames, chosen by page number modulo 3. A drag sets targetPage and starts
 * animatePageTurn, while setCurrentPage decides which frame and which stacked edge images are
 * visible. Tapping a photo opens the contact and tapping a name calls it. An option tile after the
 * last contact offers picking favourites and switching between 2x2 and 3x3 grids, and the grid
 * choice is saved in default shared preferences.
 */
package com.android.launcher2.gadget;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactGadgetView extends FrameLayout implements View.OnClickListener, Gadget {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private ContentResolver mResolver;

    private int mStyle;
    /**
     * Replaced by mStyle * mStyle in setStyle, which the constructor reaches through initViews
     * before anything reads it.
     */
    private int itemsPerPage = mStyle * mStyle;
    /**
     * pageInnerHeight is the page background's intrinsic height minus its top and bottom
     * nine-patch padding, the square grid area of a page; pageStackHeight adds pagePadding (the
     * top padding) on both sides.
     */
    private int pageInnerHeight;
    private int pageStackHeight;
    private int pagePadding;
    /**
     * Side of one tile: pageInnerHeight divided by the grid style.
     */
    private int itemSize;
    
    /**
     * Index k describes stacked layer k by its vertical offset, width span and alpha. Animations
     * move a layer between the values at k and k+1 by scaling width by the span ratio and shifting
     * by the offset difference; for layers 0 and 1 that is 352/314 ≈ 1.12 and 15 px.
     */
    private static final float[] pageOffsets = { 0, 15, 34, 60 };
    private static final float[] pageSpans = { 314, 352, 394, 438 };
    static final float[] fadeAlphas = { 0, 0.33f, 0.66f, 0f };
    /**
     * Interleaved so 2k is the upper and 2k+1 the lower edge image of layer k. initViews adds them
     * as children 0 to 5 in this order, and onLayout, setCurrentPage and animatePageTurn reach
     * them through getChildAt with the same indices.
     */
    private static final int[] contactImageIds = { 
            R.drawable.gadget_contact_upper_0, R.drawable.gadget_contact_lower_0,
            R.drawable.gadget_contact_upper_1, R.drawable.gadget_contact_lower_1,
            R.drawable.gadget_contact_upper_2, R.drawable.gadget_contact_lower_2
    };
    private static final LayoutParams itemLayoutParams = new LayoutParams(
            0, LayoutParams.WRAP_CONTENT);

    private FrameLayout[] pages;
    private ImageView lightEffectView;
    /**
     * Frame slot (0 to 2) that currently holds optionView, or -1 when it is in none.
     */
    private int optionPageIndex = -1;
    private View optionView;
    private TextView editButton;
    private TextView styleButton;
    /**
     * Y of the last ACTION_DOWN; drag distance is measured from it.
     */
    private float touchStartY;
    private float touchSlop;

    /**
     * Page numbers run from 0 to pageCount inclusive. The value -1 makes the first setCurrentPage
     * call from loadContacts always apply, clamped to 0.
     */
    int currentPage = -1;
    int targetPage = -1;
    /**
     * Index of the last page rather than a count: contacts / itemsPerPage, so one slot past the
     * last contact is always free for the option tile. E.g. 8 contacts at 2x2 give 2, so pages 0
     * to 2 exist, with page 2 holding only the option tile.
     */
    private int pageCount = -1;
    /**
     * Indices 0 to 5 animate the edge images (2k upper, 2k+1 lower of layer k); indices 6 and 7
     * animate the page frames.
     */
    private Animation[] enterAnimations;
    private Animation[] exitAnimations;
    /**
     * Attached to the incoming frame's animation for both turn directions, exitAnimations[6] and
     * enterAnimations[7].
     */
    private ChildFadeListener animationListener = new ChildFadeListener(this);

    /**
     * Parallel lists filled in the same row order by loadContacts, so one index selects a
     * contact's id, name, photo id and lookup key.
     */
    private ArrayList contactIds = new ArrayList();
    private ArrayList contactNames = new ArrayList();
    private ArrayList lookupKeys = new ArrayList();
    private ArrayList photoIds = new ArrayList();
    /**
     * Maps a photo id to a SoftReference of its decoded Bitmap, and the null key to the default
     * picture; entries whose bitmap was reclaimed are decoded again on next use.
     */
    private HashMap photoCache = new HashMap();

    public ContactGadgetView(Context context) {
        super(context);

        mResolver = context.getContentResolver();

        // Order matters: initViews sets pageStackHeight, which initAnimations reads, and calls
        // setStyle, whose itemsPerPage loadContacts divides by.
        initViews();
        initAnimations();
        loadContacts();

        // Half the platform slop, so a shorter drag turns the page.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
    }

    private void initViews() {
        setAlwaysDrawnWithCacheEnabled(true);
        
        // Edge images start at their layer's alpha, so layer 0 starts fully transparent.
        for (int i=0; i<6; i++) {
            ImageView view = new ImageView(mContext);
            view.setImageResource(contactImageIds[i]);
            view.setAlpha((int) (255f * fadeAlphas[i/2]));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(view, itemLayoutParams);
        }
        
        // The cast requires the page background to be a nine-patch; its padding gives the frame
        // border used by the layout.
        NinePatchDrawable drawable = (NinePatchDrawable) getResources().getDrawable(
                R.drawable.gadget_contact_page_bg);
        Rect rect = new Rect();
        drawable.getPadding(rect);
        pagePadding = rect.top;
        pageInnerHeight = drawable.getIntrinsicHeight() - rect.top - rect.bottom;
        pageStackHeight = pageInnerHeight + pagePadding * 2;

        // Three frames, children 6 to 8, serve every page: page n is drawn in pages[n % 3], so the
        // current page and both neighbours always sit in different frames.
        pages = new FrameLayout[3];
        for (int i = 0; i<3; i++) {
            pages[i] = new FrameLayout(mContext);
            pages[i].setBackgroundDrawable(drawable);
            pages[i].setClickable(true);
            pages[i].setAlwaysDrawnWithCacheEnabled(true);
            addView(pages[i], itemLayoutParams);
        }
  
        // Child 9; addView gives it default layout params, which are switched to wrap content so
        // onLayout can use its measured size.
        lightEffectView = new ImageView(mContext);
        lightEffectView.setImageResource(R.drawable.gadget_contact_light_effect);
        addView(lightEffectView);
        LayoutParams layoutParams = (LayoutParams) lightEffectView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // Not added to any page here. bindPage inserts it into the page holding the slot after the
        // last contact, and setStyle sizes it to one tile.
        optionView = inflate(mContext, R.layout.gadget_contact_option, null);
        optionView.setLayoutParams(new LayoutParams(0, 0, Gravity.LEFT|Gravity.TOP));
        editButton = (TextView) optionView.findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        styleButton = (TextView) optionView.findViewById(R.id.style);
        styleButton.setOnClickListener(this);
        
        // Stored style, defaulting to 2; setStyle runs last because it fills the frames and
        // resizes both buttons created above.
        int style = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
                "gadget_contact_style_preference", 2);
        setStyle(style);
    }

    private void initAnimations() {
        enterAnimations = new Animation[9];
        exitAnimations = new Animation[9];

        // Upper edge of layer i entering: it fades from layer i+1's alpha to its own, narrows from
        // layer i+1's width and drops from layer i+1's offset, pivoting on its bottom. For i=0
        // that is alpha 0.33 to 0, width factor ≈ 1.12 to 1 and a 15 px shift to 0.
        for (int i=0; i<3; i++) {
            enterAnimations[i*2] = createPageAnimation(fadeAlphas[i+1], fadeAlphas[i],
                    pageSpans[i+1]/pageSpans[i], 1, 1, pageOffsets[i+1] - pageOffsets[i], 0);
        }

        // Exit runs the same values backwards, moving layer i out to layer i+1's alpha, width and
        // offset.
        for (int i=0; i<3; i++) {
            exitAnimations[i*2] = createPageAnimation(fadeAlphas[i], fadeAlphas[i+1],
                   1, pageSpans[i+1]/pageSpans[i], 1, 0, pageOffsets[i+1] - pageOffsets[i]);
        }

        // Lower edges play the opposite alpha and width change of the upper edges for the same
        // turn, with a top pivot and the shift negated.
        for (int i=0; i<3; i++) {
            enterAnimations[i*2+1] = createPageAnimation(fadeAlphas[i], fadeAlphas[i+1],
                    1, pageSpans[i+1]/pageSpans[i], 0, 0, -(pageOffsets[i+1] - pageOffsets[i]));
        }

        for (int i=0; i<3; i++) {
            exitAnimations[i*2+1] = createPageAnimation(fadeAlphas[i+1], fadeAlphas[i],
                    pageSpans[i+1]/pageSpans[i], 1, 0, -(pageOffsets[i+1] - pageOffsets[i]), 0);
        }

        // Frame animations scale both axes between the last two spans, 394/438 ≈ 0.90, and shift
        // 26 px (60 - 34). Index 6 pivots on the frame's top (y 0), index 7 on pageStackHeight.
        // enterAnimations[6] fades and shrinks the outgoing frame upward, and exitAnimations[6]
        // brings the incoming one down from above.
        float scale = pageSpans[2]/pageSpans[3];
        enterAnimations[6] = createPivotAnimation(1, 0, 1, scale, 0, 0,
                -(pageOffsets[3] - pageOffsets[2]));
        exitAnimations[6] = createPivotAnimation(fadeAlphas[3], 1, scale, 1, 0,
                -(pageOffsets[3] - pageOffsets[2]), 0);      
        exitAnimations[6].setAnimationListener(animationListener);
        
        // enterAnimations[7] grows the incoming frame from the bottom pivot while it slides up 26
        // px; exitAnimations[7] is its reverse for the outgoing frame.
        enterAnimations[7] = createPivotAnimation(fadeAlphas[3], 1, scale, 1, pageStackHeight,
                pageOffsets[3] - pageOffsets[2], 0);
        enterAnimations[7].setAnimationListener(animationListener);
        exitAnimations[7] = createPivotAnimation(1, 0, 1, scale, pageStackHeight,
                0, pageOffsets[3] - pageOffsets[2]);
    }

    /**
     * Builds a 300 ms linear set that fades, stretches only the width around the horizontal centre
     * with a relative vertical pivot (1 = bottom, 0 = top), and moves vertically. fillAfter keeps
     * the end state, which setCurrentPage removes with clearAnimation on frames it hides.
     */
    private Animation createPageAnimation(float alpha0, float alpha1, float scaleX0, float scaleX1,
            float scaleY, float translateY0, float translateY1) {
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha0, alpha1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX0, scaleX1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, scaleY);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, translateY0, translateY1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(linearInterpolator);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    /**
     * Same as createPageAnimation, except it scales both axes equally and takes the vertical pivot
     * in pixels from the view's top.
     */
    private Animation createPivotAnimation(float alpha0, float alpha1, float scale0, float scale1,
            float pivotY, float translateY0, float translateY1) {
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha0, alpha1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale0, scale1, scale0, scale1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, pivotY);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, translateY0, translateY1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(linearInterpolator);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);

        return animationSet;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lays everything out in an area 50 px shorter than the view; the light effect is
        // bottom-aligned to that shorter area and centred horizontally.
        int width = right - left;
        int height = bottom - top - 50;
        // Centres a square of side pageStackHeight; frames span it horizontally and take the
        // background's intrinsic height.
        int offsetX = (width - pageStackHeight)/2;
        int offsetY = (height - pageStackHeight)/2;
        for (int i=0; i<3; i++) {
            pages[i].layout(0 + offsetX, 0 + offsetY, width - offsetX,
                    0 + offsetY + pages[i].getBackground().getIntrinsicHeight());
        }

        // Upper edges end at the page's inner top (offsetY + pagePadding) and extend upward by
        // their measured height. Lower edges start the same distance above the area's bottom. All
        // three layers share these bounds, and only the animations offset them.
        top = offsetY + pagePadding;
        for (int i = 2; i>= 0; i--) {
            View view = getChildAt(i * 2);
            view.layout(0 + offsetX, 0 + top - view.getMeasuredHeight(), width - offsetX, 0 + top);

            view = getChildAt(i * 2+ 1);
            view.layout(0 + offsetX, height - top, width - offsetX,
                    height - top + view.getMeasuredHeight());
        }
        
        int leftLightEffectView = (width - lightEffectView.getMeasuredWidth())/2;
        lightEffectView.layout(leftLightEffectView, height - lightEffectView.getMeasuredHeight() - 0,
                width - leftLightEffectView, height - 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true once a move passes the slop takes the gesture from the tiles, so a drag
        // that starts on a photo turns the page instead of clicking it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            if (handleDrag(event.getY())) {
                return true;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            touchStartY = event.getY();
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Moving down past the slop goes to the previous page and moving up goes to the next. It
     * returns true whenever the slop is passed, even at the first or last page, where no turn
     * happens.
     */
    public boolean handleDrag(float y) {
        if (Math.abs(y - touchStartY) > touchSlop) { 
            if (y > touchStartY) {
                scrollToPrevious();
            } else {
                scrollToNext();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            handleDrag(event.getY());
            break;
        default:
            break;
        }
        // Always consumes events so later moves of the gesture keep arriving here.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tiles and name labels carry their slot j from setStyle as tag; adding itemsPerPage *
        // currentPage gives the list index, e.g. slot 4 on page 1 of a 3x3 grid is contact 13.
        switch (v.getId()) {
        case R.id.photo:
            openContact(((Integer) v.getTag()) + itemsPerPage * currentPage);
            break;
        case R.id.name:
            callContact(((Integer) v.getTag()) + itemsPerPage * currentPage);
            break;
        case R.id.edit:
            Intent intent = new Intent("com.android.contacts.action.PICK_FAVORITE");
            mContext.startActivity(intent);
            break;
        case R.id.style:
            // The new style rebuilds every frame, so the view jumps to the last page, where the
            // option tile is, and rebinds it and the page before it.
            setStyle(mStyle == 2 ? 3 : 2);
            setCurrentPage(pageCount);
            bindPage(pageCount);
            bindPage(pageCount - 1);
            break;
        }
    }

    void callContact(int position) {
        String number = getPhoneNumber((Long) contactIds.get(position));
        // Requests a direct call, not the dialer; a contact without a number is not called.
        if (number == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    void openContact(int position) {
        String lookupKey = (String) lookupKeys.get(position);
        // The lookup URI pairs the id with the lookup key, which lets the contacts provider still
        // resolve the contact if its id has changed.
        Uri uri = Contacts.getLookupUri((Long) contactIds.get(position), lookupKey);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    private void scrollToPrevious() {
        // Only sets targetPage and starts the animation; currentPage is left as it is here.
        if (currentPage != 0) {
            targetPage = currentPage - 1;
            animatePageTurn(true);
        }
    }

    private void scrollToNext() {
        // pageCount is the last valid index, so a next page exists while currentPage is below it.
        if (currentPage != pageCount) {
            targetPage = currentPage + 1;
            animatePageTurn(false);
        }
    }

    final void setCurrentPage(int page) {
        // Clamps to 0..pageCount and does nothing when the page is already current.
        page = Math.max(0, Math.min(page, pageCount));
        if (currentPage != page) {
            currentPage = page;
            // top and bottom count how many of the three upper and lower layers to hide. At least
            // one is always hidden, so at most two edges show per side, and fewer near the ends.
            // E.g. pageCount 4 on page 1: top = 2 hides upper layers 0 and 1, and bottom = max(1,
            // 0) = 1 hides lower layer 0.
            int top = Math.max(1, 3 - currentPage);
            int bottom = Math.max(1, 3 - (pageCount - currentPage));
            for(int i=0; i<3; i++){
                getChildAt(i*2).setVisibility(i < top ? GONE : VISIBLE);
                getChildAt(i*2 + 1).setVisibility(i < bottom ? GONE : VISIBLE);
            }

            // Only the frame for currentPage % 3 stays visible; the others drop any fillAfter
            // transform so they reappear untransformed.
            for(int i=0; i<3; i++){
                if (currentPage % 3 == i) {
                    pages[i].setVisibility(VISIBLE);
                } else {
                    pages[i].clearAnimation();
                    pages[i].setVisibility(GONE);
                }
            }
        }
    }

    private void animatePageTurn(Boolean goingDown) {
        // Upper layers use the higher of the two pages and lower layers use the pages left after
        // the lower one; the minimum is 0, so all three layers can move. E.g. a forward turn from
        // 0 to 1 gives top = 2, so only upper layer 2 animates.
        int top = Math.max(0, 3 - (goingDown ? currentPage : targetPage));
        int bottom = Math.max(0, 3 - (pageCount - (goingDown ? targetPage : currentPage)));
        for (int i=0; i<3; i++) {
            if (i >= top) {
                ImageView imageView = (ImageView) getChildAt(i * 2);
                imageView.setVisibility(VISIBLE);
                // Full view alpha so the animation's alpha alone sets the fade.
                imageView.setAlpha(255);
                imageView.startAnimation(goingDown ? exitAnimations[i*2] : enterAnimations[i*2]);
            }
            if (i >= bottom) {
                ImageView imageView = (ImageView) getChildAt(i * 2 + 1);
                imageView.setVisibility(VISIBLE);
                imageView.setAlpha(255);
                imageView.startAnimation(goingDown ? exitAnimations[i*2+1] : enterAnimations[i*2+1]);
            }
        }

        // The two pages differ by one, so they always use different frames: the outgoing frame
        // shrinks away and the incoming one animates in.
        pages[targetPage % 3].setVisibility(GONE);
        pages[currentPage % 3].startAnimation(goingDown ? exitAnimations[7] : enterAnimations[6]);

        pages[targetPage % 3].setVisibility(VISIBLE);
        pages[targetPage % 3].startAnimation(goingDown ? exitAnimations[6] : enterAnimations[7]);
    }

    private void setStyle(int style) {
        // Anything but 2 or 3, including a bad stored preference, becomes 2.
        if (style != 2 && style != 3) {
            style = 2;
        }

        // Work happens only on change, so calling it with the current style leaves all frames and
        // the option tile untouched.
        if (mStyle != style) {
            mStyle = style;
            
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putInt("gadget_contact_style_preference", mStyle);
            editor.commit();
            
            itemsPerPage = mStyle * mStyle;
            // With the lists still empty at construction this gives 0, until loadContacts
            // recomputes it.
            pageCount = contactIds.size() / itemsPerPage;
            // Example: pageInnerHeight 300 at style 3 gives 100 px tiles, and slot 5 sits at left
            // 101 * 2 = 202, top 101 * 1 = 101; the extra pixel leaves a gap between tiles.
            itemSize = pageInnerHeight / mStyle;

            for (int i = 0; i < 3; i++) {
                // Also drops optionView from its frame, which is why optionPageIndex is reset
                // below.
                pages[i].removeAllViews();

                for (int j = 0; j < itemsPerPage; j++) {
                    FrameLayout item = (FrameLayout) inflate(mContext, R.layout.gadget_contact_item,
                            null);
                    item.setTag(j);
                    item.setOnClickListener(this);
                    pages[i].addView(item);
                    
                    LayoutParams params = (LayoutParams) item.getLayoutParams();
                    params.width = itemSize;
                    params.height = itemSize;
                    params.leftMargin = (itemSize + 1) * (j % mStyle);
                    params.topMargin = (itemSize + 1) * (j / mStyle);
                    params.gravity = Gravity.LEFT|Gravity.TOP;

                    // The item layout's first child is the name label; its text size is a tenth of
                    // the tile and its height a quarter.
                    TextView name = (TextView) item.getChildAt(0);
                    name.setTextSize(itemSize / 10);
                    name.setTag(j);
                    name.setOnClickListener(this);
                    name.setPadding(itemSize / 20, 0, itemSize / 20, 0);
                    
                    params = (LayoutParams) name.getLayoutParams();
                    params.height = itemSize / 4;
                }

                // Added after all tiles so it draws on top. bindPage relies on tiles being
                // children 0 to itemsPerPage - 1 and inserts optionView just before this last
                // child.
                View frame = new View(mContext);
                frame.setBackgroundResource(R.drawable.gadget_contact_page_frame);
                pages[i].addView(frame);

                LayoutParams params = (LayoutParams) frame.getLayoutParams();
                params.width = pageInnerHeight;
                params.height = pageInnerHeight;
                params.gravity = Gravity.CENTER;
            }

            LayoutParams params = (LayoutParams) optionView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;

            // Button margins are 3/20 of a tile, e.g. 15 px for 100 px tiles.
            int padding = itemSize * 3 / 20;
            optionPageIndex = -1;
            editButton.setCompoundDrawablesWithIntrinsicBounds(mStyle == 2 ? R.drawable.gadget_contact_edit_2
                    : R.drawable.gadget_contact_edit_3, 0, 0, 0);
            editButton.setTextSize(itemSize / 9);
            ((MarginLayoutParams) editButton.getLayoutParams()).setMargins(padding, 0, padding, 0);
            styleButton.setCompoundDrawablesWithIntrinsicBounds(mStyle == 2 ? R.drawable.gadget_contact_style_2
                    : R.drawable.gadget_contact_style_3, 0, 0, 0);
            styleButton.setTextSize(itemSize / 9);
            ((MarginLayoutParams) styleButton.getLayoutParams()).setMargins(padding, 0, padding, 0);
        }
    }

    private void loadContacts() {
        // All four lists are cleared together so their indices stay aligned.
        contactIds.clear();
        contactNames.clear();
        photoIds.clear();
        lookupKeys.clear();
        Cursor cursor = null;
        try {
            // Starred contacts, most contacted first; columns are read by position in this
            // projection's order.
            cursor = mResolver.query(Contacts.CONTENT_URI, 
                    new String[]{ Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY },
                    Contacts.STARRED + "=1", 
                    null, Contacts.TIMES_CONTACTED + " DESC");
            if (cursor != null) {
                while(cursor.moveToNext())
                {
                    contactIds.add(cursor.getLong(0));
                    contactNames.add(cursor.getString(1));
                    photoIds.add(cursor.getLong(2));
                    lookupKeys.add(cursor.getString(3));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // bindPage ignores out-of-range neighbours, such as page -1 on the first page.
        pageCount = contactIds.size() / itemsPerPage;
        setCurrentPage(currentPage);
        bindPage(currentPage);
        bindPage(currentPage + 1);
        bindPage(currentPage - 1);
    }

    final void bindPage(int targetPage) {
        // Pages outside 0..pageCount are skipped, so callers may pass neighbours without checking.
        if (targetPage < 0 || targetPage > pageCount) {
            return;
        }

        FrameLayout targetView = pages[targetPage % 3];
        // The option tile leaves this frame before rebinding, because the frame may now show a
        // different page.
        if (optionPageIndex == targetPage % 3) {
            targetView.removeView(optionView);
            optionPageIndex = -1;
        }

        // Slot i shows list entry targetPage * itemsPerPage + i; slots past the last contact are
        // hidden.
        int index = targetPage * itemsPerPage;
        for (int i = 0; i < itemsPerPage; i++, index++) {
            View view = targetView.getChildAt(i);

            if (index < contactNames.size()) {
                view.setVisibility(View.VISIBLE);
                // A new BitmapDrawable is made on each bind, but its Bitmap comes from photoCache.
                BitmapDrawable drawable = new BitmapDrawable(getResources(),
                        getPhoto((Long) photoIds.get(index)));
                view.setBackgroundDrawable(drawable);
                TextView nameView = (TextView) view.findViewById(R.id.name);
                nameView.setText((String) contactNames.get(index));
                nameView.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

           // Only the page holding index == size gets the option tile, in the first empty slot.
           // E.g. 5 contacts at 2x2: page 1 covers 4 to 7, and slot 1 (index 5) gets it at left
           // itemSize + 1, top 0. It is first detached from any other frame, because a view can
           // have only one parent.
           if (index == contactNames.size()) {
               if (optionPageIndex >= 0) {
                   ((ViewGroup) optionView.getParent()).removeView(optionView);
               }
               targetView.addView(optionView, targetView.getChildCount() - 1);
               optionPageIndex = targetPage % 3;
               
               LayoutParams params = (LayoutParams) optionView.getLayoutParams();
               params.leftMargin = (itemSize + 1) * (i % mStyle);
               params.topMargin = (itemSize + 1) * (i / mStyle);
            }
        }
    }

    private Bitmap getDefaultPhoto() {
        // HashMap allows the null key; once the soft reference is cleared the resource is decoded
        // again.
        SoftReference ref = (SoftReference) photoCache.get(null);
        if (ref == null || ref.get() == null) {
            Bitmap photo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_contact_list_picture);
            ref = new SoftReference(photo);
            photoCache.put(null, ref);
        }
        return (Bitmap) ref.get();
    }

    private Bitmap getPhoto(Long photoId) {
        Bitmap photo;
        if (photoId == null) {
            photo = getDefaultPhoto();
        } else {
            SoftReference ref = (SoftReference) photoCache.get(photoId);
            // A missing or undecodable photo caches the default bitmap under this id, so the
            // provider is not queried for it again while that reference lives.
            if (ref == null || ref.get() == null) {
                photo = loadPhoto(photoId);
                if (photo == null) {
                    photo = getDefaultPhoto();
                }
                ref = new SoftReference(photo);
                photoCache.put(photoId, ref);
            } else {
                photo = (Bitmap) ref.get();
            }
        }
        return photo;
    }

    private Bitmap loadPhoto(long photoId) {
        Cursor cursor = null;
        try {
            // Reads the photo blob from the Data row with this id. It returns null when there is
            // no row or the blob is null; decodeByteArray also yields null for bytes it cannot
            // decode.
            Uri uri = ContentUris.withAppendedId(Data.CONTENT_URI, photoId);
            cursor = mResolver.query(uri, new String[]{ Photo.PHOTO }, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                byte[] data = cursor.getBlob(0);
                return BitmapFactory.decodeByteArray(data, 0, data.length, null);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private String getPhoneNumber(long contactID) {
        // take the first number, then prefer a super primary number, else a mobile number
        Cursor cursor = null;
        String number = null;
        // Reads the contact's data directory restricted to phone rows; returns null when there are
        // none or no cursor comes back.
        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactID),
                Contacts.Data.CONTENT_DIRECTORY);
        try {
           cursor = mResolver.query(uri, new String[]{Phone.NUMBER, Phone.TYPE,
                           Phone.IS_SUPER_PRIMARY }, Data.MIMETYPE + "="
                           + "'" + Phone.CONTENT_ITEM_TYPE + "'", null, null);
           if (cursor == null) {
               return null;
           }
           // E.g. rows home, mobile A, mobile B, none super primary: home is taken first, then
           // mobile A replaces it and sets type to mobile, so B is skipped and A is returned.
           if (cursor.getCount() > 0) {
               cursor.moveToPosition(0);
               number = cursor.getString(0);
               int type = cursor.getInt(1);
               // A super primary first row is kept; else scans from the second row: a super
               // primary number wins at once, otherwise the first mobile number replaces a
               // non-mobile first choice.
               while (cursor.getInt(2) == 0 && cursor.moveToNext()) {
                   if (cursor.getInt(2) != 0) {
                       // super primary phone
                       number = cursor.getString(0);
                       break;
                   }
                   if (type != Phone.TYPE_MOBILE) {
                       if (cursor.getInt(1) == Phone.TYPE_MOBILE) {
                           number = cursor.getString(0);
                           type = cursor.getInt(1);
                       }
                   }
               }
           }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Reloads contacts on each resume so starring changes, such as those made through the edit
     * button's picker, appear; the other lifecycle and mode callbacks do nothing.
     */
    @Override
    public void onResume() {
        loadContacts();
    }
    
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResult(Bundle data) {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void onBackPressed() {
    }
}
