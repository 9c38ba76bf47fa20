package com.google.android.gms.plus;

import com.google.android.gms.internal.oq;
import com.google.android.gms.internal.or;
import com.google.android.gms.internal.os;
import com.google.android.gms.internal.ot;
import com.google.android.gms.internal.ou;

public final class Plus {
   public static final n j;
   public static final o i;
   public static final b f;
   public static final a_2 h;
   public static final c g;
   public static final com.google.android.gms.common.api.Scope SCOPE_PLUS_LOGIN;
   public static final com.google.android.gms.common.api.Scope SCOPE_PLUS_PROFILE;
   static final com.google.android.gms.common.api.c b;
   public static final com.google.android.gms.common.api.Api API;
   public static final com.google.android.gms.common.api.e a;

   static {
      a = new com.google.android.gms.common.api.e();
      b = new e();
      // b and a are assigned first because API is built from both of them; reordering these lines
      // would pass null into the constructor.
      API = new com.google.android.gms.common.api.Api(b, a);
      // OAuth scope strings, one per field; the two scopes differ only in the scope URL they carry.
      SCOPE_PLUS_LOGIN = new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/plus.login");
      SCOPE_PLUS_PROFILE = new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/plus.me");
      f = new ot();
      g = new ou();
      h = new oq();
      i = new os();
      j = new or();
   }
}
