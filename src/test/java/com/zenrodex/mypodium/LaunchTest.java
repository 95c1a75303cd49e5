package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void splashOpensAgreementOnFirstRun() {
		launch(Welcome_Logo_Activity.class, new Intent());
		assertEquals(Agreement_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void tabs() {
		TabBar_Activity tabs = openTabs();
		waitFor(() -> page(tabs) instanceof Exception_List_Activity);
	}
}
