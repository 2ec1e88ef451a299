// Stand-in for GSYVideoPlayer's IJK player manager (com.shuyu.gsyvideoplayer, not served): the
// player kind the app chooses; this plain stand-in decodes nothing.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
