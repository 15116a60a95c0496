package com.galvalio.android.jsonmodel;
