package com.hanks.htextview.base;

public final class R {
}
