/*
 * Declares four Retrofit POST calls resolved against the client's base URL; maininfo and settoken
 * send a SendMainParam body, while checkService and logout send none.
 */
package com.calvivan.basket;

import com.calvivan.basket.RevPacket.RevBase;
import com.calvivan.basket.RevPacket.RevCheckService;
import com.calvivan.basket.RevPacket.RevMainInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CalvivanNet {
	
	//maininfo 
	@POST("maininfo")
	Call<RevMainInfo> maininfo(@Body SendMainParam param);
	
	//settoken 기기 식별
	@POST("settoken")
	Call<RevBase> settoken(@Body SendMainParam param);
	
	//checkService
	@POST("checkService")
	Call<RevCheckService> checkService();
	
	// logout 앱에서 로그아웃
	@POST("logout")
	Call<RevBase> logout();
}
