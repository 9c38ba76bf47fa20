package com.google.android.gms.plus;

import com.google.android.gms.internal.oq;
import com.google.android.gms.internal.or;
import com.google.android.gms.internal.os;
import com.google.android.gms.internal.ot;
import com.google.android.gms.internal.ou;

public final class d {
   public static final n j;
   public static final o i;
   public static final b f;
   public static final a_2 h;
   public static final c g;
   public static final com.google.android.gms.common.api.Scope d;
   public static final com.google.android.gms.common.api.Scope e;
   static final com.google.android.gms.common.api.c b;
   public static final com.google.android.gms.common.api.Api c;
   public static final com.google.android.gms.common.api.e a;

   static {
      a = new com.google.android.gms.common.api.e();
      b = new e();
      // b and a are assigned first because c is built from both of them; reordering these lines
      // would pass null into the constructor.
      c = new com.google.android.gms.common.api.Api(b, a);
      // OAuth scope strings, one per field; d and e differ only in the scope URL they carry.
      d = new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/plus.login");
      e = new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/plus.me");
      f = new ot();
      g = new ou();
      h = new oq();
      i = new os();
      j = new or();
   }
}
