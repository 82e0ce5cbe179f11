/*
 * Adds no fields, so only what BaseBean defines is read from the response.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class GetIdentityCodeBean extends BaseBean {
}
