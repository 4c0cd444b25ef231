// Stand-in for Umeng's kinds of social service.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
