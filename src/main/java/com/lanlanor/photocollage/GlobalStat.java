/*
 * Application object whose only state is a flag that setRunningHome raises and nothing here
 * lowers.
 */
package com.lanlanor.photocollage;

import android.app.Application;

/**
 * The application object. HomeActivity marks here that the home screen has been started.
 */
public class GlobalStat extends Application {
	private boolean m_bRunningHome = false;

	public void setRunningHome() {
		m_bRunningHome = true;
	}
}
