/*
 * Lifts a given view out of its parent into a separate application-panel window, placed at the
 * view's current screen position and sized to its measured size, with an optional dim behind the
 * window and an alpha for the view. The static helpers keep at most one active mask: showMask
 * builds, configures and attaches it, and dismiss detaches it and clears the slot. attach moves
 * the view from its original parent into this ViewGroup and adds the window; detach reverses those
 * steps. When outside-close is on, a down touch outside the bounds detaches the mask and notifies
 * the listener, which dismiss does not do.
 */
package com.quamerex.framework.util;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 窗口遮见层，使用时可在任意Activity中调用WindowMaskUtil.show(view,...)
 * 该API会将传递的view作为遮见层的子对象，由WindowMaskUtil负责对view进行管理。
 * 当手动调用了WindowMaskUtil.dismiss时，view会恢复原有的父对象，
 * 或未加入到任何父对象中（如果原来没有的话）。
 *
 */
public class WindowMaskUtil extends ViewGroup {
	
	/**
	 * 当前已被激活的蒙板，若返回null代表当前没有蒙板被激活
	 */
	private static WindowMaskUtil activeMask = null;
	
	/**
	 * 显示模态的遮见层，点击view以外的区域不会关闭

	 * @param view
	 * @param viewAlphaAmount
	 * @param maskDimAmount
	 */
	public static void show(View view, float viewAlphaAmount, float maskDimAmount) {
		// Modal, with no outside close and no listener.
		showMask(view, viewAlphaAmount, maskDimAmount, true, false, null);
	}
	
	public static void showNonModal(View view, float viewAlphaAmount, float maskDimAmount){
		// Non-modal: FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind
		// it.
		showMask(view, viewAlphaAmount, maskDimAmount, false,false,null);
	}
	
	public static void show(View view, float viewAlphaAmount,
			float maskDimAmount, OnMaskClosedListener onMaskClosedListener) {
		// Modal, but a touch outside the bounds closes the mask and calls the listener.
		showMask(view, viewAlphaAmount, maskDimAmount, true, true,
				onMaskClosedListener);
	}

	/**
	 * 显示窗口遮见层，如果已有一个处于激活状态的遮见，则新的遮见不会被激活。
	 * 
	 * @param view
	 *            欲显示到遮见层中的view
	 * @param viewAlphaAmount
	 *            view的透明度，范围从0.0到1.0
	 * @param maskDimAmount
	 *            蒙板的背景变暗程度，范围从0.0到1.0
	 * @param isModal
	 *            是否是模态的
	 * @param isOutsideClose
	 *            是否允许用户点击view以外的区域，并自动关闭遮见层
	 * @param onMaskClosedListener
	 *            当遮见关闭时调用的回调参数
	 */
	public static void showMask(View view, float viewAlphaAmount,
			float maskDimAmount, boolean isModal, boolean isOutsideClose,
			WindowMaskUtil.OnMaskClosedListener onMaskClosedListener) {
		// A null view, or a call while a mask is already active, does nothing. The setup calls
		// only change layoutParams, so they must run before attach, which hands those params to
		// the WindowManager.
		if (view != null && activeMask == null) {
			activeMask = new WindowMaskUtil(view);
			activeMask.setupMaskModal(isModal);
			activeMask.setupMaskDim(maskDimAmount);
			activeMask.setupViewAlpha(viewAlphaAmount);
			activeMask.setCloseOptions(isOutsideClose, onMaskClosedListener);
			activeMask.attach();
		}
	}

	/**
	 * 释放当前激活的蒙板
	 */
	public static void dismiss() {
		// The close listener is not called on this path.
		if (activeMask != null) {
			activeMask.detach();
			activeMask = null;
		}
	}

	/**
	 * 是否已加入到layout中
	 */
	private boolean attached = false;
	/**
	 * 指向source，即欲在遮见中显示的view
	 */
	private View maskedView = null;
	/**
	 * 当前被遮见的view的原父对象
	 */
	private ViewGroup originalParent = null;
	/**
	 * 保存窗口的layout参数，在attach时需要使用
	 */
	private WindowManager.LayoutParams layoutParams;
	/**
	 * 是否允许点击view外部自动关闭遮见层
	 */
	private boolean outsideClose = false;
	/**
	 * 当遮见关闭时，调用该回调参数
	 */
	private OnMaskClosedListener closeListener = null;

	@SuppressWarnings("deprecation")
	public WindowMaskUtil(View view) {
		// The context comes from the masked view and is later used to find the WindowManager in
		// attach.
		super(view != null ? view.getContext() : null);
		// 连接目标view
		attachToView(view);
	}

	/**
	 * 连接目标view
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void attachToView(View view) {
		if (view != null) {
			// 第一步：保存各参数
			// 被遮见的view对象
			maskedView = view;
			// view的原父对象
			if (maskedView.getParent() instanceof ViewGroup) {
				// The parent is kept so detach can put the view back; a parent that is not a
				// ViewGroup leaves this null and the view is not returned anywhere.
				originalParent = (ViewGroup) maskedView.getParent();
			}

			// 第二步：初始化layout参数
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 以左上角为坐标原点
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL; // 类型保持和PopupWindow一致。
			// With this flag the system reports touches outside the window to it.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH; // 接收窗口外部的触摸事件
			layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN; // 输入法弹出时平移窗口

			int[] sourcePosition = new int[2];
			maskedView.getLocationOnScreen(sourcePosition);
			// With LEFT|TOP gravity, x and y are offsets from the screen's top-left, so the window
			// opens over the view's current spot.
			layoutParams.x = sourcePosition[0];
			layoutParams.y = sourcePosition[1];
			ViewGroup.LayoutParams viewParams = maskedView.getLayoutParams();
			int w, h;
			// Wrap-content sizes, and a view without layout params, are measured unconstrained; any
			// other size keeps the view's current on-screen width or height, which is zero if it
			// has not been laid out yet.
			if (viewParams == null || viewParams.width == LayoutParams.WRAP_CONTENT) {
				w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				w = MeasureSpec.makeMeasureSpec(maskedView.getWidth(),
						MeasureSpec.EXACTLY);
			}

			if (viewParams == null || viewParams.height == LayoutParams.WRAP_CONTENT) {
				h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				h = MeasureSpec.makeMeasureSpec(maskedView.getHeight(),
						MeasureSpec.EXACTLY);
			}
			// The measured size becomes the window size; a MATCH_PARENT view currently 720 px wide
			// gets an EXACTLY 720 spec, so the window is 720 px wide.
			maskedView.measure(w, h);
			layoutParams.width = maskedView.getMeasuredWidth();
			layoutParams.height = maskedView.getMeasuredHeight();
		}
	}

	/**
	 * 设置遮盖的模态窗口
	 * 
	 * @param isModal
	 */
	public void setupMaskModal(boolean isModal) {
		if (!isModal) {
			// Only the modal bit is changed; the other flags set in attachToView are kept.
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		} else {
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
	}

	/**
	 * 设置遮见背景的变暗程度
	 * 
	 * @param maskDimAmount
	 *            蒙板的背景变暗程度，范围从0.0到1.0
	 */
	public void setupMaskDim(float maskDimAmount) {
		if (maskDimAmount < 0) {
			maskDimAmount = 0;
		} else if (maskDimAmount > 1) {
			maskDimAmount = 1;
		}
		// dimAmount表示屏幕变暗的程度。0表示完全不变暗，1表示全暗。
		layoutParams.dimAmount = maskDimAmount;
		// Values are clamped first: 1.5 becomes 1 and sets FLAG_DIM_BEHIND, while -0.2 becomes 0
		// and clears it.
		if (maskDimAmount != 0.0) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 加上这个标记才支持dimAmount属性
		} else {
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 去掉这个标志
		}
	}

	/**
	 * 设置view的透明度
	 * 
	 * @param viewAlphaAmount
	 *            view的透明度，范围从0.0到1.0
	 */
	public void setupViewAlpha(float viewAlphaAmount) {
		if (viewAlphaAmount < 0) {
			viewAlphaAmount = 0;
		} else if (viewAlphaAmount > 1) {
			viewAlphaAmount = 1;
		}
		// Clamped like the dim amount; the alpha applies to the whole mask window.
		layoutParams.alpha = viewAlphaAmount;
	}

	/**
	 * 设置遮见关闭的一些参数
	 * 
	 * @param isOutsideClose
	 *            是否允许用户点击view以外的区域，并自动关闭遮见层
	 * @param onMaskClosedListener
	 *            当遮见关闭时调用的回调参数
	 */
	public void setCloseOptions(boolean isOutsideClose,
			WindowMaskUtil.OnMaskClosedListener onMaskClosedListener) {
		// Only stored here; onTouchEvent reads both values.
		this.outsideClose = isOutsideClose;
		this.closeListener = onMaskClosedListener;
	}

	/**
	 * 未加入window时加入，已加入时从window中移除
	 */
	@SuppressWarnings("deprecation")
	public void toggle() {
		if (!attached) {
			attach();
		} else {
			detach();
		}
	}

	/**
	 * 将该view加入到window中，并显示在最上层
	 */
	@SuppressWarnings("deprecation")
	public void attach() {
		if (maskedView != null && !attached) {
			// Attaching twice does nothing, because of the attached check.
			attached = true;

			// 第一步：将该view从原有的Parent中移除
			if (originalParent != null) {
				// The view must leave its original parent first, since a view with a parent cannot
				// be added to another ViewGroup.
				originalParent.removeView(maskedView);
			}
			// 第二步：将该view放入到this中，作为它的子对象
			this.addView(maskedView);

			// 第三步：将this写入到window中
			WindowManager windowManager = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// The window uses the params built in attachToView as changed by the setup methods.
			windowManager.addView(this, layoutParams);

		}
	}

	/**
	 * 将该view从window中移除
	 */
	@SuppressWarnings("deprecation")
	public void detach() {
		if (maskedView != null && attached) {
			attached = false;
			// The window is removed first, then the child, so the view has no parent when it is
			// added back; addView appends it after the original parent's current children.
			WindowManager windowManager = (WindowManager) maskedView
					.getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(this);
			this.removeView(maskedView);
			if (originalParent != null) {
				originalParent.addView(maskedView);
			}
		}
	}

	/**
	 * 是否已加入到layout中
	 * 
	 * @return
	 */
	public boolean isAttached() {
		return attached;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (maskedView != null) {
			// The masked view always fills this view's full bounds.
			maskedView.layout(0, 0, right - left, bottom - top);
		}
	}

	/**
	 * 设置view自身的大小
	 * 
	 * @see View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maskedView != null) {
			// getDefaultSize with 0 gives the spec's size for EXACTLY or AT_MOST and 0 for
			// UNSPECIFIED, so the size comes from the window params.
			final int width = getDefaultSize(0, widthMeasureSpec);
			final int height = getDefaultSize(0, heightMeasureSpec);
			setMeasuredDimension(width, height);

			// Passing the measured size as the child dimension gives an EXACTLY spec of that size,
			// so the child is measured to fill the mask.
			final int maskedWidthMeasureSpec = getChildMeasureSpec(
					widthMeasureSpec, 0, width);
			final int maskedHeightMeasureSpec = getChildMeasureSpec(
					heightMeasureSpec, 0, height);
			maskedView.measure(maskedWidthMeasureSpec,
					maskedHeightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (outsideClose && event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取第一次按下的坐标值
			float x = event.getX();
			float y = event.getY();
			if (x < this.getLeft() || x > this.getRight() || y < this.getTop()
					|| y > this.getBottom()) {
				// 这里实现用户在空白位置点击时自动消失
				this.detach();
				// The static slot is cleared only when this is the active mask, so closing a
				// directly built mask leaves any other active one registered.
				if (this == activeMask) {
					activeMask = null;
				}
				if (closeListener != null) {
					// The listener gets the view after detach has put it back in its original
					// parent.
					closeListener.onMaskClosed(maskedView);
				}
				return true;
			}
		}
		// Touches that don't close the mask are not consumed here.
		return false;
	}

	/**
	 * 监听用户触发的隐藏事件
	 */
	public static interface OnMaskClosedListener {

		/**
		 * 当遮见触发关闭时调用该参数
		 * 
		 * @param view
		 *            当前被连接的view
		 */
		public void onMaskClosed(View view);
	}
}
