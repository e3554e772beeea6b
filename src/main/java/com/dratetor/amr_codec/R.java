package com.dratetor.amr_codec;

public final class R {

	private R(){
		
	}
}
