/*
 * Stand-in (stubs/sdk) for YSDK's relation (friends) result; the stand-in has no relations to give.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
