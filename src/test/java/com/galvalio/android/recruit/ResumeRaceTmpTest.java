package com.galvalio.android.recruit;

import org.junit.Test;

public class ResumeRaceTmpTest extends ResumeTest {
	@Test public void r1() { fillsBaseInfoAndExpectations(); }
	@Test public void r2() { fillsBaseInfoAndExpectations(); }
	@Test public void r3() { fillsBaseInfoAndExpectations(); }
	@Test public void r4() { fillsBaseInfoAndExpectations(); }
	@Test public void r5() { fillsBaseInfoAndExpectations(); }
	@Test public void r6() { fillsBaseInfoAndExpectations(); }
	@Test public void r7() { fillsBaseInfoAndExpectations(); }
	@Test public void r8() { fillsBaseInfoAndExpectations(); }
}
