package com.galmeto.meshow.family;

/**
 * In declaration order, these map to FamilyDialog types 0, 6, 2, 1 and 3.
 */
enum DialogType {
	DIALOG_TYPE_QUIT_FAMILY, // 直接退出家族
	DIALOG_TYPE_QUIT_FAMILY_WARN, // 退出家族警告
	DIALOG_TYPE_APPLY_MULTI_FAMILY, // 切换加入家族
	DIALOG_TYPE_APPLY_REPEAT_FAMILY, // 重复加入家族
	DIALOG_TYPE_JOINED_FAMILY; // 已加入其他家族
}
