// Stand-in for the Tencent player UI's SuperPlayerModel: what to play.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
}
