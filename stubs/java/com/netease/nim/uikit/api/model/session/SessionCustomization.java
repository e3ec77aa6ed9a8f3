package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

/**
 * Stand-in for the NetEase UIKit's SessionCustomization: per-session chat window settings, passed
 * to the chat screen as an extra. The stand-in's chat window has none to customise.
 */
public class SessionCustomization implements Serializable {
}
