/*
 * Stand-in for the picker's permission hook (com.jph.takephoto.permission.InvokeListener). Not
 * the library's code: asked before each pick; WAIT holds the pick until the permission result.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
