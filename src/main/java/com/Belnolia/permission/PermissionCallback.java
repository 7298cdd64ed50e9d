/*
 * Single-method callback interface through which a caller receives one boolean result.
 */
package com.Belnolia.permission;

public interface PermissionCallback
{
	void PermissionResult(boolean result);
}
