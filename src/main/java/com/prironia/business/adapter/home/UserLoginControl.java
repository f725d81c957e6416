/*
 * Takes the login screen in its constructor, but neither stores it nor acts on it.
 */
package com.prironia.business.adapter.home;

import com.prironia.business.view.home.LoginActivity;

public class UserLoginControl {

	public UserLoginControl(LoginActivity userLoginView){
	}
}
