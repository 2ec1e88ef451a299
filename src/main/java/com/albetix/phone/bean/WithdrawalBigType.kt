package com.albetix.phone.bean

/**
 * The withdrawal kind group of WithdrawConfig (read with Gson); no caller reads its fields.
 */
class WithdrawalBigType
