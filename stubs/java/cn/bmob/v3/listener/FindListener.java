// Stand-in for the Bmob back end's callback (see cn.bmob.v3.LocalBackEnd).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void done(List<T> result, BmobException e);
}
