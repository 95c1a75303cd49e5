/*
 * Receives HttpBaseTask outcomes: a parsed result on success, or an MPError on failure.
 */
package com.cytevia.euc.asynctask;

import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

public interface TaskListener {
	void didLoadDataSuccessfully(ResponseResult responseResult);

	void didLoadDataFailed(MPError error);
}
