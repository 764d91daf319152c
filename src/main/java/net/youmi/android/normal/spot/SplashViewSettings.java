/*
 * Builder-style holder for a target class, a container and layout params, read by
 * SpotManager.showSplash. When a(Object) receives an object, it stores it, then hands it the
 * target class and after that the container with its params, through c_2 calls that use a_2 names.
 */
package net.youmi.android.normal.spot;

import android.view.ViewGroup;

import net.youmi.android.h.c_2;
import net.youmi.android.normal.common.a.a_2;

public class SplashViewSettings {
	
	private Object d;
	private ViewGroup b;
	private ViewGroup.LayoutParams c;
	private Class a;
	
	/**
	 * Any exception, including one from a null d, is swallowed and gives null.
	 */
	private Object a(String method, Class[] methodParamTypes, Object splashView, Object[] methodParamValues){
		Object returnValue = null;
		
		try {
			returnValue = c_2.a(d.getClass(), method, methodParamTypes, splashView, methodParamValues);
		} catch (Exception e) {}
		
		return returnValue;
	}
	
	private void b(){
		a(a_2.z(), new Class[]{Class.class}, d, new Object[]{a});
	}
	
	private void c(){
		a(a_2.N(), new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, d, new Object[]{b, c});
	}

	protected Object a() {
		return d;
	}

	/**
	 * The setters must run before this, since b() and c() read the fields at this point.
	 */
	protected void a(Object splashView) {
		this.d = splashView;
		b();
		c();
	}

	public ViewGroup getSplashViewContainer() {
		return b;
	}

	public ViewGroup.LayoutParams getSplashViewLayoutParams() {
		return c;
	}

	public Class getTargetClass() {
		return a;
	}

	/**
	 * Leaves the layout params null, replacing any set earlier.
	 */
	public SplashViewSettings setSplashViewContainer(ViewGroup splashViewContainer) {
		setSplashViewContainerAndLayoutParams(splashViewContainer, null);
		return this;
	}
	
	public SplashViewSettings setSplashViewContainerAndLayoutParams(ViewGroup splashViewContainer, ViewGroup.LayoutParams splashViewLayoutParams) {
		this.b = splashViewContainer;
		this.c = splashViewLayoutParams;
		return this;
	}
	
	public SplashViewSettings setTargetClass(Class targetClass) {
		this.a = targetClass;
		return this;
	}
}
