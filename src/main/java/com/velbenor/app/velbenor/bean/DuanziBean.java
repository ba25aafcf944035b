package com.velbenor.app.velbenor.bean;

/** Only used as a list element type. */
public class DuanziBean {
}
