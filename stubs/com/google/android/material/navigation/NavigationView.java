// Stand-in for Material Components' NavigationView (com.google.android.material.navigation.NavigationView): a navigation drawer's menu and header.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.material.R;
import com.google.android.material.internal.NavigationMenuPresenter;

/**
 * Shows the menu of app:menu (or {@link #inflateMenu}) below its header views; a click on an item
 * goes to the {@link OnNavigationItemSelectedListener}. The callers' names: {@code q} the drawable
 * drawn over the window insets (insetForeground), {@code r} the insets (insets), {@code y} the
 * presenter of the menu's views (presenter).
 */
public class NavigationView extends FrameLayout {
    public Drawable q;
    public Rect r;
    public final NavigationMenuPresenter y = new NavigationMenuPresenter();
    private final MenuBuilder menu;
    private final Rect tempRect = new Rect();
    private OnNavigationItemSelectedListener listener;
    private MenuInflater menuInflater;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new MenuBuilder(context);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return listener != null && listener.onNavigationItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        y.initForMenu(context, menu);
        menu.addMenuPresenter(y);
        addView(y.getMenuView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = array.getResourceId(0, 0);
        array.recycle();
        if (menuRes != 0) {
            inflateMenu(menuRes);
        }
        setWillNotDraw(true);
    }

    public void inflateMenu(int resId) {
        menu.stopDispatchingItemsChanged();
        if (menuInflater == null) {
            menuInflater = new MenuInflater(getContext());
        }
        menuInflater.inflate(resId, menu);
        menu.startDispatchingItemsChanged();
        y.updateMenuView(false);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View inflateHeaderView(int res) {
        View view = LayoutInflater.from(getContext()).inflate(res, y.container, false);
        addHeaderView(view);
        return view;
    }

    public void addHeaderView(View view) {
        y.addHeaderView(view);
    }

    public View getHeaderView(int index) {
        return y.getHeaderView(index);
    }

    /** Keeps the insets, pads the list by them and draws the inset foreground over them. */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (r == null) {
            r = new Rect();
        }
        r.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        if (y.topInset != r.top) {
            y.topInset = r.top;
            y.updateTopPadding();
        }
        y.header.setPadding(0, y.header.getPaddingTop(), 0, r.bottom);
        y.container.dispatchApplyWindowInsets(insets);
        setWillNotDraw(r.isEmpty() || q == null);
        postInvalidateOnAnimation();
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (r != null && q != null) {
            int width = getWidth();
            int height = getHeight();
            int save = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            tempRect.set(0, 0, width, r.top);
            q.setBounds(tempRect);
            q.draw(canvas);
            tempRect.set(0, height - r.bottom, width, height);
            q.setBounds(tempRect);
            q.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** Told when an item of the drawer's menu is clicked. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
