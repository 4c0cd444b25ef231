// Stand-in for Umeng's update check answer; the stand-in agent never has one to give.
package com.umeng.update;

public class UpdateResponse {
}
