/*
 * Runs n's discovery steps from messages while holding n's lock b. Message 1 resets the state to
 * 0, cancels any pending g and restarts through c(). Message 0 hands its HashMap to n. Message 3
 * passes a non-null string to e.d and then advances. Other message codes are ignored.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class b
  extends Handler
{
  final n a;
  
  b(n owner)
  {
    this.a = owner;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    synchronized (this.a.b)
    {
      switch (message.what)
      {
      default: 
        return;
      case 1: 
        this.a.d_3 = 0;
        if (this.a.g != null) {
          this.a.g.cancel(true);
        }
        this.a.c();
        return;
      case 0: 
        n.access$8200(this.a, (HashMap)message.obj);
        return;
      case 3: 
        if (message.obj != null)
        {
          String str = (String)message.obj;
          if (this.a.e != null) {
            this.a.e.d(str);
          }
        }
        this.a.c();
        return;
      }
    }
  }
}
