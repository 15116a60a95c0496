package com.galvalio.android.list;
