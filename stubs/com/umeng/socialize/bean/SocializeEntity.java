// Stand-in for Umeng's social entity, which the stand-in service hands to its listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
